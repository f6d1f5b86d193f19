/*
 * Reads and writes RefundLineInput as a two-element structure, idx as Int then qty as Double. The
 * descriptor, childSerializers, deserialize and serialize all use element indices 0 and 1 for
 * these fields, so changing the order in one means changing it in all. Decoding records which
 * fields arrived in a bit mask that is passed to the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
public object RefundLineInputSerializer : GeneratedSerializer<RefundLineInput> {
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.lanmevia.orders.RefundLineInput") {
		element("idx", Int.serializer().descriptor, isOptional = false)
		element("qty", Double.serializer().descriptor, isOptional = false)
	}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		Int.serializer(),
		Double.serializer(),
	)

	override fun deserialize(decoder: Decoder): RefundLineInput {
		var bitMask0 = 0
		var idx: Int = 0
		var qty: Double = 0.0
		decoder.decodeStructure(descriptor) {
			while (true) {
				// Fields may arrive in any order, and an index other than 0 or 1 throws.
				when (val index = decodeElementIndex(descriptor)) {
					0 -> {
						idx = decodeIntElement(descriptor, 0)
						bitMask0 = bitMask0 or 0b1
					}
					1 -> {
						qty = decodeDoubleElement(descriptor, 1)
						bitMask0 = bitMask0 or 0b10
					}
					CompositeDecoder.DECODE_DONE -> break
					else -> throw UnknownFieldException(index)
				}
			}
		}
		// Bit 0b1 marks idx and bit 0b10 marks qty, so an input with only idx gives mask 1 and qty
		// 0.0.
		return RefundLineInput(bitMask0, idx, qty)
	}

	override fun serialize(encoder: Encoder, `value`: RefundLineInput) {
		encoder.encodeStructure(descriptor) {
			// Writes index under idx and quantity under qty, the names the decoder reads back.
			encodeIntElement(descriptor, 0, value.index)
			encodeDoubleElement(descriptor, 1, value.quantity)
		}
	}
}
