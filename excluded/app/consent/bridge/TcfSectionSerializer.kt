/*
 * Maps a TCFSection to and from eighteen named elements. The init block fixes the element names
 * and their order. childSerializers lists one serializer per element in that same order.
 * deserialize reads elements by index into locals and then builds the object in a single
 * constructor call. Writing is handed to TCFSection's own write method, so only the read side
 * depends on the index-to-variable mapping kept in this file.
 */
package app.consent.bridge

import Cb.G_2
import Cb.N_2
import Cb.f0_2
import Cb.g_2
import Cb.h0_2
import Cb.v0_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.consentmanager.cm_sdk_android_v3.TCFSection

object TcfSectionSerializer : G_2<TCFSection> {
    override val descriptor: SerialDescriptor

    init {
        // The 18 here must equal the number of names registered below. Each name's position, from
        // 0 for Version up to 17 for UseNonStandardStacks, is the index that childSerializers and
        // the when branches in deserialize rely on, so inserting or reordering a name shifts every
        // later element.
        val pluginClassDesc = h0_2("net.consentmanager.cm_sdk_android_v3.TCFSection", this, 18)
        pluginClassDesc.j("Version", true)
        pluginClassDesc.j("ConsentLanguage", true)
        pluginClassDesc.j("PublisherCC", true)
        pluginClassDesc.j("IsServiceSpecific", true)
        pluginClassDesc.j("VendorConsent", true)
        pluginClassDesc.j("TcfPolicyVersion", true)
        pluginClassDesc.j("CmpVersion", true)
        pluginClassDesc.j("VendorLegitimateInterest", true)
        pluginClassDesc.j("CmpId", true)
        pluginClassDesc.j("SpecialFeatureOptIns", true)
        pluginClassDesc.j("LastUpdated", true)
        pluginClassDesc.j("Created", true)
        pluginClassDesc.j("VendorListVersion", true)
        pluginClassDesc.j("PurposeOneTreatment", true)
        pluginClassDesc.j("ConsentScreen", true)
        pluginClassDesc.j("PurposesLITransparency", true)
        pluginClassDesc.j("PurposeConsent", true)
        pluginClassDesc.j("UseNonStandardStacks", true)
        descriptor = pluginClassDesc
    }

    /**
     * Position i must hold the serializer for element i. Indices 4, 7, 9, 15 and 16 are the
     * elements deserialize keeps as lists, and they come from TCFSection's own child array. The
     * rest reuse three shared objects: N_2.a at every index decoded into an Int, v0_2.a at every
     * String index and g_2.a at every Boolean index.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = TCFSection.`$childSerializers`
        val serializer = childSerializers[4]
        val serializer2 = childSerializers[7]
        val serializer3 = childSerializers[9]
        val serializer4 = childSerializers[15]
        val serializer5 = childSerializers[16]
        return arrayOf(
            N_2.a,
            v0_2.a,
            v0_2.a,
            g_2.a,
            serializer,
            N_2.a,
            N_2.a,
            serializer2,
            N_2.a,
            serializer3,
            v0_2.a,
            v0_2.a,
            N_2.a,
            g_2.a,
            N_2.a,
            serializer4,
            serializer5,
            g_2.a
        )
    }

    override fun deserialize(decoder: Decoder): TCFSection {
        val serialDescriptor = descriptor
        val backingFields = decoder.b(serialDescriptor)
        // The list branches read from this same child array, so each list element is decoded with
        // the serializer that childSerializers reports for its index.
        val childSerializers = TCFSection.`$childSerializers`
        var loadSerializableElement: List<*>? = null
        var loadSerializableElement2: List<*>? = null
        var loadSerializableElement3: List<*>? = null
        // one bit per decoded element, handed to the synthetic constructor
        var mask1 = 0

        // The loop dispatches on each value m returns and stops at -1, so elements may arrive in
        // any order. Any element that is never read keeps the default set here: 0, false or null.
        var loop = true
        var index1 = 0
        var index2 = 0
        var index = 0
        var loadStringElement: String? = null
        var loadSerializableElement4: List<*>? = null
        var useNonStandardStacks = false
        var index3 = 0
        var loadSerializableElement5: List<*>? = null
        var loadStringElement2: String? = null
        var loadStringElement3: String? = null
        var loadStringElement4: String? = null
        var index5 = 0
        var isServiceSpecific = false
        var index6 = 0
        var purposeOneTreatment = false
        while (loop) {
            val decodeElementIndex = backingFields.m(serialDescriptor)
            when (decodeElementIndex) {
                -1 -> {
                    loop = false
                }
                0 -> {
                    index2 = backingFields.i(serialDescriptor, 0)
                    // Each bit value is 1 shl index, so element 10 sets 1024. An input holding
                    // only Version and CmpId ends with mask1 = 1 or 256 = 257.
                    mask1 = mask1 or 1
                }
                1 -> {
                    loadStringElement = backingFields.k(serialDescriptor, 1)
                    mask1 = mask1 or 2
                }
                2 -> {
                    loadStringElement2 = backingFields.k(serialDescriptor, 2)
                    mask1 = mask1 or 4
                }
                3 -> {
                    isServiceSpecific = backingFields.x(serialDescriptor, 3)
                    mask1 = mask1 or 8
                }
                4 -> {
                    // The current list value is passed back in along with the index and that
                    // element's child serializer. The result is cast to List<*>?, so a value that
                    // is not a list throws a ClassCastException here.
                    loadSerializableElement = backingFields.E(serialDescriptor, 4, childSerializers[4], loadSerializableElement) as List<*>?
                    mask1 = mask1 or 16
                }
                5 -> {
                    index = backingFields.i(serialDescriptor, 5)
                    mask1 = mask1 or 32
                }
                6 -> {
                    index1 = backingFields.i(serialDescriptor, 6)
                    mask1 = mask1 or 64
                }
                7 -> {
                    loadSerializableElement2 = backingFields.E(serialDescriptor, 7, childSerializers[7], loadSerializableElement2) as List<*>?
                    mask1 = mask1 or 128
                }
                8 -> {
                    index3 = backingFields.i(serialDescriptor, 8)
                    mask1 = mask1 or 256
                }
                9 -> {
                    loadSerializableElement3 = backingFields.E(serialDescriptor, 9, childSerializers[9], loadSerializableElement3) as List<*>?
                    mask1 = mask1 or 512
                }
                10 -> {
                    loadStringElement3 = backingFields.k(serialDescriptor, 10)
                    mask1 = mask1 or 1024
                }
                11 -> {
                    loadStringElement4 = backingFields.k(serialDescriptor, 11)
                    mask1 = mask1 or 2048
                }
                12 -> {
                    index5 = backingFields.i(serialDescriptor, 12)
                    mask1 = mask1 or 4096
                }
                13 -> {
                    purposeOneTreatment = backingFields.x(serialDescriptor, 13)
                    mask1 = mask1 or 8192
                }
                14 -> {
                    index6 = backingFields.i(serialDescriptor, 14)
                    mask1 = mask1 or 16384
                }
                15 -> {
                    loadSerializableElement4 = backingFields.E(serialDescriptor, 15, childSerializers[15], loadSerializableElement4) as List<*>?
                    mask1 = mask1 or 32768
                }
                16 -> {
                    loadSerializableElement5 = backingFields.E(serialDescriptor, 16, childSerializers[16], loadSerializableElement5) as List<*>?
                    mask1 = mask1 or 65536
                }
                17 -> {
                    useNonStandardStacks = backingFields.x(serialDescriptor, 17)
                    mask1 = mask1 or 131072
                }
                else -> throw Eb.o(decodeElementIndex)
            }
        }
        // Runs once, after -1 ends the loop and before the constructor, closing the read that
        // decoder.b opened on the same descriptor.
        backingFields.c(serialDescriptor)
        // After the mask, the arguments follow element order 0 through 17, not the order the
        // locals were declared in. Swapping two locals of the same type here would compile but
        // fill the wrong properties. The trailing null fills the last parameter.
        return TCFSection(
            mask1, index2, loadStringElement, loadStringElement2, isServiceSpecific,
            loadSerializableElement, index, index1, loadSerializableElement2,
            index3, loadSerializableElement3, loadStringElement3, loadStringElement4,
            index5, purposeOneTreatment, index6, loadSerializableElement4, loadSerializableElement5, useNonStandardStacks,
            null
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: TCFSection
    ) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.b(serialDescriptor)
        // Writing is delegated to TCFSection's write$Self method, which receives the encoder
        // already opened by b; this method only brackets that call with b and c on the same
        // descriptor.
        TCFSection.`write$Self$cm_sdk_android_v3_release`(value, compositeEncoder, serialDescriptor)
        compositeEncoder.c(serialDescriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return f0_2.b
    }
}
