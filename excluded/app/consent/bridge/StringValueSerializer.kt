/*
 * Reads and writes h_2 under the serial name "string" with three elements: a required string
 * "value", an optional string "stringValue" and an optional nullable int "intValue". Missing
 * optional elements are derived from "value" on input. The same derivations decide on output
 * whether an element can be left out, so the two directions must stay in step. A bit mask tracks
 * which elements appeared.
 */
package app.consent.bridge

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlin.text.toIntOrNull
import net.consentmanager.cm_sdk_android_v3.MetadataValue
import net.consentmanager.cm_sdk_android_v3.h_2

@OptIn(InternalSerializationApi::class)
internal object StringValueSerializer : GeneratedSerializer<h_2> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "string", this, 3
    ).apply {
        addElement("value", isOptional = false)
        addElement("stringValue", isOptional = true)
        addElement("intValue", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): h_2 {
        val self = descriptor
        val c = decoder.beginStructure(self)

        var seen = 0
        var td0: String? = null
        var td1: String? = null
        var td2: Int? = null

        loop@ while (true) {
            when (val i = c.decodeElementIndex(self)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { td0 = c.decodeStringElement(self, 0); seen = seen or 1 }
                1 -> { td1 = c.decodeStringElement(self, 1); seen = seen or 2 }
                // Bit 4 is set even when the input holds null, so an explicit null intValue is
                // kept rather than replaced by the derived default.
                2 -> { td2 = c.decodeNullableSerializableElement(self, 2, Int.serializer(), td2); seen = seen or 4 }
                else -> throw UnknownFieldException(i)
            }
        }

        c.endStructure(self)
        // "value" is required; missing optional elements take defaults derived from it
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, self)
        // Examples: {"value": "12"} gives h_2("12", "12", 12), {"value": "ab"} gives h_2("ab",
        // "ab", null), and {"value": "12", "intValue": null} keeps the null.
        return h_2(td0!!, td1 ?: td0, if ((seen and 4) != 0) td2 else td0.toIntOrNull())
    }

    override fun serialize(encoder: Encoder, value: h_2) {
        val self = descriptor
        val c = encoder.beginStructure(self)
        MetadataValue.`write$Self`(value, c, self)
        c.encodeStringElement(self, 0, value.value)
        val defaultStringValue = value.value
        if (c.shouldEncodeElementDefault(self, 1) || value.stringValue != defaultStringValue) {
            c.encodeStringElement(self, 1, value.stringValue)
        }
        // For value "ab" the default is null, so a null intValue is skipped unless the encoder
        // asks for defaults. For "12", an intValue of 12 is skipped.
        val defaultIntValue = value.value.toIntOrNull()
        if (c.shouldEncodeElementDefault(self, 2) || value.intValue != defaultIntValue) {
            c.encodeNullableSerializableElement(self, 2, Int.serializer(), value.intValue)
        }
        c.endStructure(self)
    }
}
