/*
 * Drops JSON nulls from an array before it is decoded as List<String>, so ["a", null, "b"] yields
 * ["a", "b"]. An element that is not an array passes through unchanged.
 */
package app.consent.bridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonTransformingSerializer

class NullFilteringListSerializer(
    serializer: KSerializer<List<String>>
) : JsonTransformingSerializer<List<String>>(serializer) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        return if (element is JsonArray) {
            JsonArray(element.filterNot { it is JsonNull })
        } else {
            element
        }
    }

    companion object {
        val instance = NullFilteringListSerializer(ListSerializer(String.serializer()))
    }
}
