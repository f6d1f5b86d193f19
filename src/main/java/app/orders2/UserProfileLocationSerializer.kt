/*
 * Reads and writes UserProfileLocation as four optional, nullable elements: active, domainName,
 * name and status, at indices 0 to 3. The file-level Suppress makes the library's internal
 * descriptor types reachable. Each index must match across addElement order, childSerializers, the
 * deserialize branches and the serialize checks. There are no required fields and no non-null
 * defaults, so an empty structure decodes to an object whose four properties are all null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import app.core.makeNullable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object UserProfileLocationSerializer :
    GeneratedSerializer<UserProfileLocation> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.lanmevia.orders.UserProfileLocation", this, 4).also {
        // Every element is marked optional, so no presence mask or missing-field check is needed;
        // an absent key simply leaves its local null.
        it.addElement("active", true)
        it.addElement("domainName", true)
        it.addElement("name", true)
        it.addElement("status", true)
      }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          makeNullable(Boolean.serializer()),
          makeNullable(String.serializer()),
          makeNullable(String.serializer()),
          makeNullable(String.serializer()))

  override fun deserialize(decoder: Decoder): UserProfileLocation {
    val dec = decoder.beginStructure(descriptor)
    var active: Boolean? = null
    var domainName: String? = null
    var name: String? = null
    var status: String? = null
    // Reads until DECODE_DONE, passing each current value as previousValue. A repeated key is
    // decoded again and its result kept, and an index outside 0..3 throws UnknownFieldException.
    loop@ while (true) {
      when (val idx = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break@loop
        0 ->
            active =
                dec.decodeNullableSerializableElement(
                    descriptor, 0, Boolean.serializer(), active)
        1 ->
            domainName =
                dec.decodeNullableSerializableElement(
                    descriptor, 1, String.serializer(), domainName)
        2 ->
            name =
                dec.decodeNullableSerializableElement(
                    descriptor, 2, String.serializer(), name)
        3 ->
            status =
                dec.decodeNullableSerializableElement(
                    descriptor, 3, String.serializer(), status)
        else -> throw UnknownFieldException(idx)
      }
    }
    dec.endStructure(descriptor)
    return UserProfileLocation(
        active = active,
        domainName = domainName,
        name = name,
        status = status,
    )
  }

  /**
   * Null is each element's default, so a null property is left out unless
   * shouldEncodeElementDefault returns true. Decoding that omission gives null again; for example,
   * status = null round-trips as null.
   */
  override fun serialize(encoder: Encoder, value: UserProfileLocation) {
    val enc = encoder.beginStructure(descriptor)
    if (enc.shouldEncodeElementDefault(descriptor, 0) || value.active != null)
        enc.encodeNullableSerializableElement(
            descriptor, 0, Boolean.serializer(), value.active)
    if (enc.shouldEncodeElementDefault(descriptor, 1) || value.domainName != null)
        enc.encodeNullableSerializableElement(
            descriptor, 1, String.serializer(), value.domainName)
    if (enc.shouldEncodeElementDefault(descriptor, 2) || value.name != null)
        enc.encodeNullableSerializableElement(
            descriptor, 2, String.serializer(), value.name)
    if (enc.shouldEncodeElementDefault(descriptor, 3) || value.status != null)
        enc.encodeNullableSerializableElement(
            descriptor, 3, String.serializer(), value.status)
    enc.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> =
      emptyArray()
}
