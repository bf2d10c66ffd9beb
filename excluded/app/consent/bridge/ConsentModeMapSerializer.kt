/*
 * Decodes a JSON object into a map from ConsentType to ConsentModeStatus, matching keys to enum
 * names loosely and treating every status other than granted as denied; encoding always throws.
 */
package app.consent.bridge

import app.core.FieldWatcher
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.consentmanager.cm_sdk_android_v3.ConsentModeStatus
import net.consentmanager.cm_sdk_android_v3.ConsentType

object ConsentModeMapSerializer : KSerializer<Map<ConsentType, ConsentModeStatus?>> {
  /**
   * The descriptor has a name but no elements, because decoding reads the raw JSON element
   * instead.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ConsentModeMap")

  override fun deserialize(decoder: Decoder): Map<ConsentType, ConsentModeStatus?> {
    val jsonDecoder = (decoder as? JsonDecoder) ?: throw SerializationException("ConsentModeMapSerializer can only be used with JSON")
    val jsonElement = jsonDecoder.decodeJsonElement()
    val jsonObject = (jsonElement as? JsonObject) ?: throw SerializationException("Expected JSON object")

    // An entry is dropped if its key matches no constant or its value is not a JSON primitive. If
    // two keys match the same constant, toMap keeps the later one.
    return jsonObject.jsonObject.entries.mapNotNull { (key, value) ->
      try {
        // Map from CMP SDK string keys to ConsentType enum, ignoring case and underscores
        val consentType =
            ConsentType.entries.find {
              it.name.equals(key, ignoreCase = true) ||
                  it.name.replace("_", "").equals(key.replace("_", ""), ignoreCase = true)
            }
                ?: return@mapNotNull null

        // Get the string value
        val statusString = value.jsonPrimitive.content.lowercase()
        // Content is lowercased, so "GRANTED" also counts as granted. A JSON null has content
        // "null" and maps to DENIED, so map values are never null.
        val status = when (statusString) {
          "granted" -> ConsentModeStatus.GRANTED
          "denied" -> ConsentModeStatus.DENIED
          else -> ConsentModeStatus.DENIED // default fallback
        }

        consentType to status
      } catch (e: Exception) {
        null // skip invalid entries
      }
    }.toMap()
  }

  /**
   * Throws FieldWatcher on every call.
   */
  override fun serialize(encoder: Encoder, value: Map<ConsentType, ConsentModeStatus?>): Unit =
      throw FieldWatcher("Serializing ConsentMode map is not implemented", 0)
}
