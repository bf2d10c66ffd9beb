/*
 * Reads and writes GPPData through kotlinx.serialization using a descriptor of ten elements, each
 * optional and nullable. The descriptor's element order sets the index at which each element is
 * read. It also sets the order of childSerializers and the order of the GPPData constructor
 * arguments, so all three must change together. Decoding fills one local per index and builds the
 * object once input ends. Encoding is handed to GPPData.write$Self inside a
 * beginStructure/endStructure pair.
 */
package app.consent.bridge

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.GeneratedSerializer
import net.consentmanager.cm_sdk_android_v3.GPPData

@OptIn(InternalSerializationApi::class)
internal object GPPDataSerializer : GeneratedSerializer<GPPData> {

    /**
     * The count of 10 must equal the number of addElement calls below. Any index the decoder
     * reports outside 0 to 9 reaches the else branch in deserialize and throws.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(
        "net.consentmanager.cm_sdk_android_v3.GPPData", this, 10
    ).apply {
        // Every element is added as optional, so input that omits any of them still decodes and
        // leaves that property null.
        addElement("applicableSections", true)
        addElement("cmpDisplayStatus", true)
        addElement("cmpId", true)
        addElement("cmpStatus", true)
        addElement("gppString", true)
        addElement("gppVersion", true)
        addElement("parsedSections", true)
        addElement("sectionList", true)
        addElement("signalStatus", true)
        addElement("supportedAPIs", true)
    }

    /**
     * Indices 0, 6, 7 and 9 reuse GPPData's own child serializers, cast to KSerializer<Any> so
     * that .nullable can wrap them; the others are built-in String or Int serializers. Each entry
     * must sit at the same index as its element in the descriptor.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = GPPData.`$childSerializers`.let { internalCS ->
        arrayOf(
            (internalCS[0] as KSerializer<Any>).nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            (internalCS[6] as KSerializer<Any>).nullable,
            (internalCS[7] as KSerializer<Any>).nullable,
            String.serializer().nullable,
            (internalCS[9] as KSerializer<Any>).nullable,
        )
    }

    /**
     * Elements are taken in whatever order the decoder reports them, until DECODE_DONE. A repeated
     * key is decoded again and its result replaces the local.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): GPPData {
        val self = descriptor
        val c = decoder.beginStructure(self)

        // Only entries 0, 6, 7 and 9 of this array are used; the string and int elements use
        // built-in serializers directly.
        val defaultSerializers = GPPData.`$childSerializers`

        var td0: List<*>? = null
        var td1: String? = null
        var td2: Int? = null
        var td3: String? = null
        var td4: String? = null
        var td5: String? = null
        var td6: Map<String, List<Int>>? = null
        var td7: List<List<String>>? = null
        var td8: String? = null
        var td9: List<String>? = null

        loop@ while (true) {
            when (val i = c.decodeElementIndex(self)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // The result is cast back to the local's type. decodeNullableSerializableElement
                // takes the non-null serializer and yields null itself when the input holds null.
                0 -> td0 = c.decodeNullableSerializableElement(self, 0, defaultSerializers[0], td0) as List<*>?
                1 -> td1 = c.decodeNullableSerializableElement(self, 1, String.serializer(), td1)
                2 -> td2 = c.decodeNullableSerializableElement(self, 2, Int.serializer(), td2)
                3 -> td3 = c.decodeNullableSerializableElement(self, 3, String.serializer(), td3)
                4 -> td4 = c.decodeNullableSerializableElement(self, 4, String.serializer(), td4)
                5 -> td5 = c.decodeNullableSerializableElement(self, 5, String.serializer(), td5)
                6 -> td6 = c.decodeNullableSerializableElement(self, 6, defaultSerializers[6], td6) as Map<String, List<Int>>?
                7 -> td7 = c.decodeNullableSerializableElement(self, 7, defaultSerializers[7], td7) as List<List<String>>?
                8 -> td8 = c.decodeNullableSerializableElement(self, 8, String.serializer(), td8)
                9 -> td9 = c.decodeNullableSerializableElement(self, 9, defaultSerializers[9], td9) as List<String>?
                else -> throw kotlinx.serialization.UnknownFieldException(i)
            }
        }

        c.endStructure(self)
        // Arguments are passed in descriptor index order. There is no missing-field check, because
        // every element is optional and defaults to null.
        return GPPData(td0, td1, td2, td3, td4, td5, td6, td7, td8, td9)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: GPPData) {
        val self = descriptor
        val c = encoder.beginStructure(self)
        GPPData.`write$Self`(value, c, self)
        c.endStructure(self)
    }
}
