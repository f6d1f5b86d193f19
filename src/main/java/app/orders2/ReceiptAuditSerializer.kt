/*
 * Reads and writes ReceiptAudit by hand as a two-element structure, with operator at index 0 and
 * approval at index 1. The descriptor's element order fixes those indices, and deserialize and
 * serialize both depend on them, so reordering the elements needs matching changes in both
 * methods. Both elements are optional and nullable, so a missing key leaves its field null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object ReceiptAuditSerializer : KSerializer<ReceiptAudit> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.lanmevia.orders.ReceiptAudit") {
            element("operator", ReceiptOperator.serializer().nullable.descriptor, isOptional = true)
            element("approval", ReceiptApproval.serializer().nullable.descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): ReceiptAudit {
        var operator: ReceiptOperator? = null
        var approval: ReceiptApproval? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                // Loops until the decoder reports DECODE_DONE; any index other than 0 or 1 throws
                // UnknownFieldException instead of being skipped.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> operator = decodeNullableSerializableElement(descriptor, index, ReceiptOperator.serializer(), operator)
                    1 -> approval = decodeNullableSerializableElement(descriptor, index, ReceiptApproval.serializer(), approval)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        return ReceiptAudit(operator = operator, approval = approval)
    }

    override fun serialize(encoder: Encoder, value: ReceiptAudit) {
        encoder.encodeStructure(descriptor) {
            // With default encoding off, a null element is left out entirely. For example, an
            // audit with both fields null writes an empty structure, and that decodes back to two
            // nulls.
            if (shouldEncodeElementDefault(descriptor, 0) || value.operator != null) {
                encodeNullableSerializableElement(descriptor, 0, ReceiptOperator.serializer(), value.operator)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.approval != null) {
                encodeNullableSerializableElement(descriptor, 1, ReceiptApproval.serializer(), value.approval)
            }
        }
    }
}
