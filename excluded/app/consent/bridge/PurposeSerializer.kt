/*
 * Reads and writes Purpose as two required elements: "id", decoded through IdSerializer.instance
 * into a BaseId, and the string "name". Decoding tracks the elements it sees in a bit mask and
 * rejects input that lacks either one before building the object. Encoding delegates to
 * Purpose.write$Self between beginStructure and endStructure.
 */
package app.consent.bridge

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
import kotlinx.serialization.internal.throwMissingFieldException
import net.consentmanager.cm_sdk_android_v3.Purpose

@OptIn(InternalSerializationApi::class)
internal object PurposeSerializer : GeneratedSerializer<Purpose> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "net.consentmanager.cm_sdk_android_v3.Purpose", this, 2
    ).apply {
        addElement("id", isOptional = false)
        addElement("name", isOptional = false)
    }

    /**
     * The id entry is IdSerializer.instance, so a JSON id may be a string or an integer. The order
     * must match the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IdSerializer.instance,
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): Purpose {
        val self = descriptor
        val c = decoder.beginStructure(self)

        var seen = 0
        var td0: BaseId? = null
        var td1: String? = null

        loop@ while (true) {
            when (val i = c.decodeElementIndex(self)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // Bit 1 marks id and bit 2 marks name. A repeated "id" key is decoded again and
                // the later result is kept.
                0 -> { td0 = c.decodeSerializableElement(self, 0, IdSerializer.instance, td0); seen = seen or 1 }
                1 -> { td1 = c.decodeStringElement(self, 1); seen = seen or 2 }
                else -> throw UnknownFieldException(i)
            }
        }

        c.endStructure(self)
        // Both elements are required
        if (seen != 3) throwMissingFieldException(seen, 3, self)
        // Neither !! can throw here, because seen equal to 3 means both locals were assigned
        // non-null results.
        return Purpose(td0!!, td1!!)
    }

    override fun serialize(encoder: Encoder, value: Purpose) {
        val self = descriptor
        val c = encoder.beginStructure(self)
        Purpose.`write$Self`(value, c, self)
        c.endStructure(self)
    }
}
