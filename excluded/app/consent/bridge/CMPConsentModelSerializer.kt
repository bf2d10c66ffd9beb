/*
 * Converts CMPConsentModel to and from a structured format with kotlinx.serialization, addressing
 * its 29 named elements by index. The descriptor fixes each element's name and index.
 * childSerializers gives a nullable serializer for every index in the same order. deserialize
 * decodes elements in whatever order the decoder reports them, keeps each value in a local and
 * marks its index in a bitmask. It then passes the mask and all values to the CMPConsentModel
 * constructor after the structure is ended. Encoding hands the open structure to CMPConsentModel's
 * own write method.
 */
package app.consent.bridge

import kotlinx.serialization.ExperimentalSerializationApi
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
import net.consentmanager.cm_sdk_android_v3.CMPConsentModel
import net.consentmanager.cm_sdk_android_v3.ConsentModeStatus
import net.consentmanager.cm_sdk_android_v3.ConsentType
import net.consentmanager.cm_sdk_android_v3.GPPData

/**
 * The opt-in is required because GeneratedSerializer and PluginGeneratedSerialDescriptor belong to
 * the internal and experimental kotlinx.serialization API.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CMPConsentModelSerializer : GeneratedSerializer<CMPConsentModel> {
  /**
   * Element indexes follow the order of the addElement calls, from 0 for cmpString to 28 for
   * gppdata, and the 29 passed to the constructor must equal that count. Every element is added
   * with isOptional true, so input may omit any of them.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("net.consentmanager.cm_sdk_android_v3.CMPConsentModel", this,
        29).apply {
    addElement("cmpString", true)
    addElement("addtlConsent", true)
    addElement("consentstring", true)
    addElement("gdprApplies", true)
    addElement("googleVendorConsents", true)
    addElement("hasGlobalScope", true)
    addElement("publisherCC", true)
    addElement("regulation", true)
    addElement("regulationKey", true)
    addElement("tcfcompliant", true)
    addElement("tcfversion", true)
    addElement("lastButtonEvent", true)
    addElement("tcfcaversion", true)
    addElement("gppversions", true)
    addElement("uspstring", true)
    addElement("vendorsList", true)
    addElement("purposesList", true)
    addElement("purposeLI", true)
    addElement("vendorLI", true)
    addElement("vendorConsents", true)
    addElement("purposeConsents", true)
    addElement("metadata", true)
    addElement("userChoiceExists", true)
    addElement("purModeActive", true)
    addElement("purModeLoggedIn", true)
    addElement("purModeLogic", true)
    addElement("consentExists", true)
    addElement("consentmode", true)
    addElement("gppdata", true)
  }

  /**
   * Returns one serializer per element index, each wrapped with nullable so null values are
   * accepted. Indexes 4, 13 and 15 to 21 reuse the entry at the same index of
   * CMPConsentModel.$childSerializers, cast to KSerializer<Any> because nullable needs a concrete
   * type. Indexes 27 and 28 use the map and GPPData serializers of this package. The order must
   * match the descriptor, because a shifted entry would pair an element with the wrong serializer.
   */
  @Suppress("UNCHECKED_CAST")
  override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = CMPConsentModel.`$childSerializers`
    return arrayOf(
      String.serializer().nullable, String.serializer().nullable, String.serializer().nullable,
          Boolean.serializer().nullable, (serializers[4] as KSerializer<Any>).nullable,
          Boolean.serializer().nullable, String.serializer().nullable, Int.serializer().nullable,
          String.serializer().nullable, Boolean.serializer().nullable, Int.serializer().nullable,
          Int.serializer().nullable, Int.serializer().nullable,
          (serializers[13] as KSerializer<Any>).nullable, String.serializer().nullable,
          (serializers[15] as KSerializer<Any>).nullable,
          (serializers[16] as KSerializer<Any>).nullable,
          (serializers[17] as KSerializer<Any>).nullable,
          (serializers[18] as KSerializer<Any>).nullable,
          (serializers[19] as KSerializer<Any>).nullable,
          (serializers[20] as KSerializer<Any>).nullable,
          (serializers[21] as KSerializer<Any>).nullable, Boolean.serializer().nullable,
          Boolean.serializer().nullable, Boolean.serializer().nullable, Int.serializer().nullable,
          Boolean.serializer().nullable, ConsentModeMapSerializer.nullable,
          GPPDataSerializer.nullable)
  }

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): CMPConsentModel {
    val descriptor0 = descriptor
    val composite0 = decoder.beginStructure(descriptor0)
    // The same array childSerializers reads, so the indexes used below must agree with it.
    val serializers0 = CMPConsentModel.`$childSerializers`
    // Each local starts as null, and an element missing from the input is handed to the
    // constructor as null.
    var cmpString: String? = null
    var addtlConsent: String? = null
    var consentstring: String? = null
    var gdprApplies: Boolean? = null
    var googleVendorConsents: Map<String, Any?>? = null
    var hasGlobalScope: Boolean? = null
    var publisherCC: String? = null
    var regulation: Int? = null
    var regulationKey: String? = null
    var tcfcompliant: Boolean? = null
    var tcfversion: Int? = null
    var lastButtonEvent: Int? = null
    var tcfcaversion: Int? = null
    var gppversions: List<Any?>? = null
    var uspstring: String? = null
    var vendorsList: List<Any?>? = null
    var purposesList: List<Any?>? = null
    var purposeLI: Map<String, Any?>? = null
    var vendorLI: Map<String, Any?>? = null
    var vendorConsents: Map<String, Any?>? = null
    var purposeConsents: Map<String, Any?>? = null
    var metadata: List<Any?>? = null
    var userChoiceExists: Boolean? = null
    var purModeActive: Boolean? = null
    var purModeLoggedIn: Boolean? = null
    var purModeLogic: Int? = null
    var consentExists: Boolean? = null
    // The value type allows null, but ConsentModeMapSerializer never puts a null status into the
    // map.
    var consentmode: Map<ConsentType, ConsentModeStatus?>? = null
    var gppdata: GPPData? = null
    // One bit per element index that was present in the input
    var seen = 0
    var parseLoop = true
    // The loop runs until the decoder reports DECODE_DONE. If an index repeats, it is decoded
    // again with the earlier value passed in as the previous value.
    while (parseLoop) {
      // Any index outside 0 to 28 ends decoding with UnknownFieldException.
      when (val decodeElementIndex0 = composite0.decodeElementIndex(descriptor0)) {
        CompositeDecoder.DECODE_DONE -> parseLoop = false
        0 -> {
          cmpString = composite0.decodeNullableSerializableElement(descriptor0, 0,
              String.serializer(), cmpString)
          // Bit n is set for index n. For input holding only cmpString and regulation, seen ends
          // as 0x1 or 0x80 = 0x81.
          seen = seen or 0x1
        }
        1 -> {
          addtlConsent = composite0.decodeNullableSerializableElement(descriptor0, 1,
              String.serializer(), addtlConsent)
          seen = seen or 0x2
        }
        2 -> {
          consentstring = composite0.decodeNullableSerializableElement(descriptor0, 2,
              String.serializer(), consentstring)
          seen = seen or 0x4
        }
        3 -> {
          gdprApplies = composite0.decodeNullableSerializableElement(descriptor0, 3,
              Boolean.serializer(), gdprApplies)
          seen = seen or 0x8
        }
        4 -> {
          // The cast checks only that the result is a Map or null; key and value types are not
          // checked here.
          googleVendorConsents = composite0.decodeNullableSerializableElement(descriptor0, 4,
              serializers0[4], googleVendorConsents) as Map<String, Any?>?
          seen = seen or 0x10
        }
        5 -> {
          hasGlobalScope = composite0.decodeNullableSerializableElement(descriptor0, 5,
              Boolean.serializer(), hasGlobalScope)
          seen = seen or 0x20
        }
        6 -> {
          publisherCC = composite0.decodeNullableSerializableElement(descriptor0, 6,
              String.serializer(), publisherCC)
          seen = seen or 0x40
        }
        7 -> {
          regulation = composite0.decodeNullableSerializableElement(descriptor0, 7,
              Int.serializer(), regulation)
          seen = seen or 0x80
        }
        8 -> {
          regulationKey = composite0.decodeNullableSerializableElement(descriptor0, 8,
              String.serializer(), regulationKey)
          seen = seen or 0x100
        }
        9 -> {
          tcfcompliant = composite0.decodeNullableSerializableElement(descriptor0, 9,
              Boolean.serializer(), tcfcompliant)
          seen = seen or 0x200
        }
        10 -> {
          tcfversion = composite0.decodeNullableSerializableElement(descriptor0, 10,
              Int.serializer(), tcfversion)
          seen = seen or 0x400
        }
        11 -> {
          lastButtonEvent = composite0.decodeNullableSerializableElement(descriptor0, 11,
              Int.serializer(), lastButtonEvent)
          seen = seen or 0x800
        }
        12 -> {
          tcfcaversion = composite0.decodeNullableSerializableElement(descriptor0, 12,
              Int.serializer(), tcfcaversion)
          seen = seen or 0x1000
        }
        13 -> {
          // As with index 4, only the List type is checked, not its element type.
          gppversions = composite0.decodeNullableSerializableElement(descriptor0, 13,
              serializers0[13], gppversions) as List<Any?>?
          seen = seen or 0x2000
        }
        14 -> {
          uspstring = composite0.decodeNullableSerializableElement(descriptor0, 14,
              String.serializer(), uspstring)
          seen = seen or 0x4000
        }
        15 -> {
          vendorsList = composite0.decodeNullableSerializableElement(descriptor0, 15,
              serializers0[15], vendorsList) as List<Any?>?
          seen = seen or 0x8000
        }
        16 -> {
          purposesList = composite0.decodeNullableSerializableElement(descriptor0, 16,
              serializers0[16], purposesList) as List<Any?>?
          seen = seen or 0x10000
        }
        17 -> {
          purposeLI = composite0.decodeNullableSerializableElement(descriptor0, 17,
              serializers0[17], purposeLI) as Map<String, Any?>?
          seen = seen or 0x20000
        }
        18 -> {
          vendorLI = composite0.decodeNullableSerializableElement(descriptor0, 18,
              serializers0[18], vendorLI) as Map<String, Any?>?
          seen = seen or 0x40000
        }
        19 -> {
          vendorConsents = composite0.decodeNullableSerializableElement(descriptor0, 19,
              serializers0[19], vendorConsents) as Map<String, Any?>?
          seen = seen or 0x80000
        }
        20 -> {
          purposeConsents = composite0.decodeNullableSerializableElement(descriptor0, 20,
              serializers0[20], purposeConsents) as Map<String, Any?>?
          seen = seen or 0x100000
        }
        21 -> {
          metadata = composite0.decodeNullableSerializableElement(descriptor0, 21,
              serializers0[21], metadata) as List<Any?>?
          seen = seen or 0x200000
        }
        22 -> {
          userChoiceExists = composite0.decodeNullableSerializableElement(descriptor0, 22,
              Boolean.serializer(), userChoiceExists)
          seen = seen or 0x400000
        }
        23 -> {
          purModeActive = composite0.decodeNullableSerializableElement(descriptor0, 23,
              Boolean.serializer(), purModeActive)
          seen = seen or 0x800000
        }
        24 -> {
          purModeLoggedIn = composite0.decodeNullableSerializableElement(descriptor0, 24,
              Boolean.serializer(), purModeLoggedIn)
          seen = seen or 0x1000000
        }
        25 -> {
          purModeLogic = composite0.decodeNullableSerializableElement(descriptor0, 25,
              Int.serializer(), purModeLogic)
          seen = seen or 0x2000000
        }
        26 -> {
          consentExists = composite0.decodeNullableSerializableElement(descriptor0, 26,
              Boolean.serializer(), consentExists)
          seen = seen or 0x4000000
        }
        27 -> {
          // ConsentModeMapSerializer accepts only a JSON decoder, so decoding a model that
          // contains consentmode through any other format throws SerializationException.
          consentmode = composite0.decodeNullableSerializableElement(descriptor0, 27,
              ConsentModeMapSerializer, consentmode)
          seen = seen or 0x8000000
        }
        28 -> {
          gppdata = composite0.decodeNullableSerializableElement(descriptor0, 28,
              GPPDataSerializer, gppdata)
          seen = seen or 0x10000000
        }
        else -> throw UnknownFieldException(decodeElementIndex0)
      }
    }
    // Closes the structure opened by beginStructure; every beginStructure is paired with this
    // call.
    composite0.endStructure(descriptor0)
    // The bitmask comes first, the 29 values follow in index order, and the last argument is
    // always null.
    return CMPConsentModel(seen, cmpString, addtlConsent, consentstring, gdprApplies,
        googleVendorConsents, hasGlobalScope, publisherCC, regulation, regulationKey, tcfcompliant,
        tcfversion, lastButtonEvent, tcfcaversion, gppversions, uspstring, vendorsList,
        purposesList, purposeLI, vendorLI, vendorConsents, purposeConsents, metadata,
        userChoiceExists, purModeActive, purModeLoggedIn, purModeLogic, consentExists, consentmode,
        gppdata, null)
  }

  /**
   * Opens the structure, lets CMPConsentModel.write$Self$cm_sdk_android_v3_release write the
   * elements into it, then closes it; this object writes no element itself.
   */
  override fun serialize(encoder: Encoder, `value`: CMPConsentModel) {
    val descriptor0 = descriptor
    val composite0 = encoder.beginStructure(descriptor0)
    CMPConsentModel.`write$Self$cm_sdk_android_v3_release`(value, composite0, descriptor0)
    composite0.endStructure(descriptor0)
  }

  /**
   * Empty because CMPConsentModel is used without type arguments.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
