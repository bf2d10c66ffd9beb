/*
 * Converts CmpMetadata with kotlinx.serialization as a three-element structure: name and type as
 * strings, and value through MetadataValueSerializer. Decoding reads elements in the order the
 * decoder reports them and records each index in a bitmask. It passes the mask and values to the
 * CmpMetadata constructor. Encoding leaves the element writing to CmpMetadata's own write method.
 */
package app.consent.bridge

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.consentmanager.cm_sdk_android_v3.CmpMetadata
import net.consentmanager.cm_sdk_android_v3.MetadataValue

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CmpMetadataSerializer : GeneratedSerializer<CmpMetadata> {
  /**
   * Indexes follow the addElement order (name 0, type 1, value 2), and all three are marked as not
   * optional.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("net.consentmanager.cm_sdk_android_v3.CmpMetadata", this, 3).apply {
    addElement("name", false)
    addElement("type", false)
    addElement("value", false)
  }

  /**
   * Serializers are listed in descriptor index order, and none is nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
      String.serializer(), MetadataValueSerializer)

  override fun deserialize(decoder: Decoder): CmpMetadata {
    val descriptor0 = descriptor
    val composite0 = decoder.beginStructure(descriptor0)
    // One bit per element index that was present in the input
    var seen = 0
    // These stay null if their element never appears and are passed to the constructor as null.
    var name: String? = null
    var type: String? = null
    var `value`: MetadataValue? = null
    var parseLoop = true
    while (parseLoop) {
      // An index other than 0, 1 or 2 throws UnknownFieldException.
      when (val decodeElementIndex0 = composite0.decodeElementIndex(descriptor0)) {
        CompositeDecoder.DECODE_DONE -> parseLoop = false
        0 -> {
          name = composite0.decodeStringElement(descriptor0, 0)
          seen = seen or 0x1
        }
        1 -> {
          type = composite0.decodeStringElement(descriptor0, 1)
          seen = seen or 0x2
        }
        2 -> {
          value = composite0.decodeSerializableElement(descriptor0, 2, MetadataValueSerializer,
              value)
          seen = seen or 0x4
        }
        else -> throw UnknownFieldException(decodeElementIndex0)
      }
    }
    composite0.endStructure(descriptor0)
    // For input with name and value but no type, seen is 0x1 or 0x4 = 0x5.
    return CmpMetadata(seen, name, type, value, null)
  }

  override fun serialize(encoder: Encoder, `value`: CmpMetadata) {
    val descriptor0 = descriptor
    val composite0 = encoder.beginStructure(descriptor0)
    CmpMetadata.`write$Self$cm_sdk_android_v3_release`(value, composite0, descriptor0)
    composite0.endStructure(descriptor0)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
