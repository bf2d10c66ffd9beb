package app.consent.bridge

import Db.j_2
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.KSerializer
import net.consentmanager.cm_sdk_android_v3.MetadataValue

class MetadataValueSerializer(serializer: KSerializer<MetadataValue>) : JsonTransformingSerializer<MetadataValue>(serializer) {

    /**
     * A bare JSON value is rewritten into the {"type","value"} form. Any exception yields an empty
     * string-typed value instead of a decoding failure.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return try {
            // Determine type
            val type = when {
                element is JsonPrimitive && element.isString -> "string"
                // JsonNull and booleans land here as non-string primitives. Their content ("null",
                // "true") is not numeric, so they become "string".
                element is JsonPrimitive -> {
                    // Check if it's a number
                    if (j_2.f(element) != null) {
                        "int"
                    } else {
                        // Check if it's a numeric string
                        val stringValue = element.content
                        if (stringValue.toDoubleOrNull() != null) "int" else "string"
                    }
                }
                else -> "string"
            }

            val value = when {
                // Numeric content is truncated to Int: 3.9 becomes 3. Double.toInt saturates, so
                // 1e12 becomes 2147483647.
                // A quoted number keeps its quotes, as its "string" type says.
                element is JsonPrimitive && !element.isString && element.content.toDoubleOrNull() != null -> {
                    // Convert numbers to Int
                    j_2.a(element.content.toDouble().toInt())
                }
                // JSON null becomes an empty value, not a missing one.
                element is JsonNull -> j_2.b("")
                // A boolean is given as its text, as its "string" type says.
                element is JsonPrimitive -> j_2.b(element.content)
                else -> element
            }

            JsonObject(
                mapOf(
                    "type" to j_2.b(type),
                    "value" to value
                )
            )
        } catch (e: Exception) {
            // Provide a safe default
            JsonObject(
                mapOf(
                    "type" to j_2.b("string"),
                    "value" to j_2.b("")
                )
            )
        }
    }

    companion object {
        val instance = MetadataValueSerializer(MetadataValue.serializer())
    }
}
