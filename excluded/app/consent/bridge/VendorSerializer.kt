/*
 * Converts a Vendor to and from six named elements. The descriptor built at init fixes each name's
 * index, and childSerializers supplies one serializer per index. deserialize collects elements in
 * any order into locals and a bit mask, then makes one constructor call. The id and purposes
 * elements go through IdSerializer and NullFilteringListSerializer, so their handling lives in
 * those classes, and writing is delegated to Vendor's write method.
 */
package app.consent.bridge

import Cb.G_2
import Cb.N_2
import Cb.f0_2
import Cb.h0_2
import Cb.v0_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.consentmanager.cm_sdk_android_v3.Vendor

object VendorSerializer : G_2<Vendor> {
    override val descriptor: SerialDescriptor

    init {
        // Six names are registered, matching the 6 passed here. googleid and iabid pass true,
        // while id, name, purposes and systemid pass false. This registration order is the index
        // used by childSerializers and deserialize.
        val pluginClassDesc = h0_2("net.consentmanager.cm_sdk_android_v3.Vendor", this, 6)
        pluginClassDesc.j("googleid", true)
        pluginClassDesc.j("iabid", true)
        pluginClassDesc.j("id", false)
        pluginClassDesc.j("name", false)
        pluginClassDesc.j("purposes", false)
        pluginClassDesc.j("systemid", false)
        descriptor = pluginClassDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            N_2.a,
            N_2.a,
            IdSerializer.instance,
            v0_2.a,
            NullFilteringListSerializer.instance,
            v0_2.a
        )
    }

    override fun deserialize(decoder: Decoder): Vendor {
        val serialDescriptor = descriptor
        val backingFields = decoder.b(serialDescriptor)
        var id: BaseId? = null
        var purposes: List<*>? = null
        var name: String? = null
        var systemId: String? = null
        // one bit per decoded element, handed to the synthetic constructor
        var mask1 = 0
        // These hold elements 0 and 1. If googleid or iabid is missing from the input, its bit in
        // mask1 (1 or 2) stays clear and 0 is passed on.
        var index2 = 0
        var index3 = 0
        var loop = true

        while (loop) {
            val decodeElementIndex = backingFields.m(serialDescriptor)
            when (decodeElementIndex) {
                -1 -> loop = false
                0 -> {
                    index2 = backingFields.i(serialDescriptor, 0)
                    mask1 = mask1 or 1
                }
                1 -> {
                    index3 = backingFields.i(serialDescriptor, 1)
                    mask1 = mask1 or 2
                }
                2 -> {
                    // The previous id is passed in together with IdSerializer.instance, the same
                    // instance that childSerializers lists at index 2.
                    id = backingFields.E(serialDescriptor, 2, IdSerializer.instance, id)
                    mask1 = mask1 or 4
                }
                3 -> {
                    name = backingFields.k(serialDescriptor, 3)
                    mask1 = mask1 or 8
                }
                4 -> {
                    purposes = backingFields.E(serialDescriptor, 4, NullFilteringListSerializer.instance, purposes)
                    mask1 = mask1 or 16
                }
                5 -> {
                    systemId = backingFields.k(serialDescriptor, 5)
                    mask1 = mask1 or 32
                }
                else -> throw Eb.o(decodeElementIndex)
            }
        }
        backingFields.c(serialDescriptor)
        // The arguments run as the mask, then elements 0 to 5 in index order, then null. For
        // example, an input with only id and name gives mask1 = 4 or 8 = 12.
        return Vendor(mask1, index2, index3, id, name, purposes, systemId, null)
    }

    override fun serialize(
        encoder: Encoder,
        value: Vendor
    ) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.b(serialDescriptor)
        Vendor.`write$Self$cm_sdk_android_v3_release`(value, compositeEncoder, serialDescriptor)
        compositeEncoder.c(serialDescriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return f0_2.b
    }
}
