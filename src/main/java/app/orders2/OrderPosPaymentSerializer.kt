/*
 * Converts OrderPosPayment to and from any kotlinx.serialization format by hand, as a structure of
 * two nullable elements: the precheckAt string and the list of OrderPartialPayment. The descriptor
 * fixes their indices at 0 and 1, and childSerializers, deserialize and serialize all rely on that
 * same order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder

object OrderPosPaymentSerializer : kotlinx.serialization.internal.GeneratedSerializer<OrderPosPayment> {
	/**
	 * Both elements are marked optional, so input that lacks either key still decodes and leaves
	 * that property null.
	 */
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.lanmevia.orders.OrderPosPayment", OrderPosPaymentSerializer, 2).also {
		it.addElement("precheckAt", true)
		it.addElement("partials", true)
	}

	/**
	 * One list serializer is shared by childSerializers, deserialize and serialize.
	 */
	private val partialsSerializer: kotlinx.serialization.KSerializer<List<OrderPartialPayment>> = ListSerializer(OrderPartialPayment.serializer())

	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
		arrayOf<kotlinx.serialization.KSerializer<*>>(
			String.serializer().nullable,
			partialsSerializer.nullable,
		)

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): OrderPosPayment {
		val input = decoder.beginStructure(descriptor)
		var precheckAt: String? = null
		var partials: List<OrderPartialPayment>? = null
		var decoding = true
		// Bit 1 is set once index 0 is read, and bit 2 once index 1 is read.
		var seen = 0
		while (decoding) {
			// Elements may arrive in any order until DECODE_DONE, and any index other than 0 or 1
			// throws UnknownFieldException.
			when (val idx = input.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> decoding = false
				0 -> {
					precheckAt = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), precheckAt)
					seen = seen or 1
				}

				1 -> {
					partials = input.decodeNullableSerializableElement(descriptor, 1, partialsSerializer, partials)
					seen = seen or 2
				}

				else -> throw kotlinx.serialization.UnknownFieldException(idx)
			}
		}
		input.endStructure(descriptor)
		return OrderPosPayment(precheckAt, partials)
	}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: OrderPosPayment) {
		val output = encoder.beginStructure(descriptor)
		// A null value is written only when the format asks for defaults. Otherwise its key is
		// left out, so precheckAt = null yields no precheckAt entry.
		if (output.shouldEncodeElementDefault(descriptor, 0) || value.precheckAt != null) {
			output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.precheckAt)
		}
		if (output.shouldEncodeElementDefault(descriptor, 1) || value.partials != null) {
			output.encodeNullableSerializableElement(descriptor, 1, partialsSerializer, value.partials)
		}
		output.endStructure(descriptor)
	}

	override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = emptyArray()
}
