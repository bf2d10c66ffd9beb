/*
 * Wraps a bare JSON id in an object holding a "type" tag and the original "value" before BaseId's
 * serializer decodes it. Strings get "string", integer primitives get "int", and anything else is
 * rejected.
 */
package app.consent.bridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.intOrNull

class IdSerializer(serializer: KSerializer<BaseId>) : JsonTransformingSerializer<BaseId>(serializer) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        val type = when {
            element is JsonPrimitive && element.isString -> "string"
            // A quoted "5" is still tagged "string". JSON null, booleans and fractions such as 1.5
            // fail intOrNull and throw.
            element is JsonPrimitive && element.intOrNull != null -> "int"
            else -> throw SerializationException("Invalid ID format")
        }

        return JsonObject(mapOf("type" to JsonPrimitive(type), "value" to element))
    }

    companion object {
        val instance = IdSerializer(BaseId.serializer())
    }
}
