/*
 * Reads and writes LocationPaymentProvider as a structure of two optional, nullable elements,
 * enabled and mode, at indices 0 and 1. Those indices tie together the descriptor,
 * childSerializers and the when branches in deserialize. Decoding fills whichever elements the
 * input names and leaves the rest null. Encoding writes an element only when it is non-null or the
 * format asks for defaults, and the file-level Suppress gives access to the library's internal
 * descriptor types.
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

internal object LocationPaymentProviderSerializer :
    GeneratedSerializer<LocationPaymentProvider> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.lanmevia.orders.LocationPaymentProvider", this, 2).also {
        // The true flag marks each element optional, so an input that omits both keys still
        // decodes, giving enabled = null and mode = null.
        it.addElement("enabled", true)
        it.addElement("mode", true)
      }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(makeNullable(Boolean.serializer()), makeNullable(String.serializer()))

  override fun deserialize(decoder: Decoder): LocationPaymentProvider {
    val dec = decoder.beginStructure(descriptor)
    var enabled: Boolean? = null
    var mode: String? = null
    loop@ while (true) {
      // Elements arrive in whatever order the format yields them, and each branch hands back the
      // value read so far as previousValue; any index outside 0..1 ends decoding with
      // UnknownFieldException.
      when (val idx = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break@loop
        0 ->
            enabled =
                dec.decodeNullableSerializableElement(
                    descriptor, 0, Boolean.serializer(), enabled)
        1 ->
            mode =
                dec.decodeNullableSerializableElement(
                    descriptor, 1, String.serializer(), mode)
        else -> throw UnknownFieldException(idx)
      }
    }
    dec.endStructure(descriptor)
    return LocationPaymentProvider(enabled = enabled, mode = mode)
  }

  override fun serialize(encoder: Encoder, value: LocationPaymentProvider) {
    val enc = encoder.beginStructure(descriptor)
    // Null acts as the default here: when shouldEncodeElementDefault returns false, enabled = null
    // writes no key at all, and a reader gets null back by leaving its local untouched.
    if (enc.shouldEncodeElementDefault(descriptor, 0) || value.enabled != null)
        enc.encodeNullableSerializableElement(
            descriptor, 0, Boolean.serializer(), value.enabled)
    if (enc.shouldEncodeElementDefault(descriptor, 1) || value.mode != null)
        enc.encodeNullableSerializableElement(
            descriptor, 1, String.serializer(), value.mode)
    enc.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
