/*
 * Reads and writes g_2 under the serial name "int" with three elements: a required int "value",
 * and optional "stringValue" and "intValue". When an optional element is missing on input, its
 * value is derived from "value". On output, each optional element is written only when it differs
 * from that derived value or the encoder asks for defaults, so omitted elements come back the
 * same. A bit mask records which elements were read.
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
import net.consentmanager.cm_sdk_android_v3.MetadataValue
import net.consentmanager.cm_sdk_android_v3.g_2

@OptIn(InternalSerializationApi::class)
internal object IntValueSerializer : GeneratedSerializer<g_2> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "int", this, 3
    ).apply {
        addElement("value", isOptional = false)
        addElement("stringValue", isOptional = true)
        addElement("intValue", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        String.serializer(),
        Int.serializer()
    )

    override fun deserialize(decoder: Decoder): g_2 {
        val self = descriptor
        val c = decoder.beginStructure(self)

        // Bit 1 marks value, 2 marks stringValue and 4 marks intValue; only bit 1 is checked after
        // the loop.
        var seen = 0
        var td0 = 0
        var td1: String? = null
        var td2: Int? = null

        loop@ while (true) {
            when (val i = c.decodeElementIndex(self)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { td0 = c.decodeIntElement(self, 0); seen = seen or 1 }
                1 -> { td1 = c.decodeStringElement(self, 1); seen = seen or 2 }
                2 -> { td2 = c.decodeIntElement(self, 2); seen = seen or 4 }
                else -> throw UnknownFieldException(i)
            }
        }

        c.endStructure(self)
        // "value" is required; missing optional elements take defaults derived from it
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, self)
        // Example: {"value": 7} gives g_2(7, "7", 7), and {"value": 7, "intValue": 9} gives g_2(7,
        // "7", 9).
        return g_2(td0, td1 ?: td0.toString(), td2 ?: td0)
    }

    override fun serialize(encoder: Encoder, value: g_2) {
        val self = descriptor
        val c = encoder.beginStructure(self)
        MetadataValue.`write$Self`(value, c, self)
        c.encodeIntElement(self, 0, value.value)
        // This must match the default used in deserialize. For value 42, the text "42" is left out
        // unless shouldEncodeElementDefault is true, while any other text is written.
        val defaultStringValue = value.value.toString()
        if (c.shouldEncodeElementDefault(self, 1) || value.stringValue != defaultStringValue) {
            c.encodeStringElement(self, 1, value.stringValue)
        }
        // An intValue equal to value is left out, since decoding restores it from value.
        val defaultIntValue = value.value
        if (c.shouldEncodeElementDefault(self, 2) || value.intValue != defaultIntValue) {
            c.encodeIntElement(self, 2, value.intValue)
        }
        c.endStructure(self)
    }
}
