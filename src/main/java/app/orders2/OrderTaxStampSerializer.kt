/*
 * Serializes OrderTaxStamp as a structure with two optional, nullable elements, rate and
 * inclusive. The descriptor fixes the order, so index 0 is rate and index 1 is inclusive in every
 * method here. Decoding reads elements until DECODE_DONE and leaves absent ones null. Encoding
 * writes an element only when it is non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object OrderTaxStampSerializer : GeneratedSerializer<OrderTaxStamp> {
    /**
     * The true flag on each element marks it optional, so input that lacks either key still
     * decodes.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.OrderTaxStamp", this, 2).apply {
            addElement("rate", true)
            addElement("inclusive", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Double.serializer().nullable, Boolean.serializer().nullable)

    override fun deserialize(decoder: Decoder): OrderTaxStamp {
        val composite = decoder.beginStructure(descriptor)
        var rate: Double? = null
        var inclusive: Boolean? = null

        while (true) {
            // Any index other than 0 or 1 throws UnknownFieldException.
            when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> rate = composite.decodeNullableSerializableElement(descriptor, elementIndex, Double.serializer().nullable, rate)
                1 -> inclusive = composite.decodeNullableSerializableElement(descriptor, elementIndex, Boolean.serializer().nullable, inclusive)
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        // endStructure must run after the loop so the decoder can finish reading the object.
        composite.endStructure(descriptor)
        return OrderTaxStamp(rate = rate, inclusive = inclusive)
    }

    override fun serialize(encoder: Encoder, value: OrderTaxStamp) {
        val composite = encoder.beginStructure(descriptor)
        // Example: with defaults not encoded, OrderTaxStamp(rate = null, inclusive = true) writes
        // only the inclusive key.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.rate != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, Double.serializer().nullable, value.rate)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.inclusive != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, Boolean.serializer().nullable, value.inclusive)
        }
        composite.endStructure(descriptor)
    }
}
