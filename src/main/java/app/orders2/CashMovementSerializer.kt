/*
 * Converts CashMovement to and from any kotlinx.serialization format by hand, as six elements
 * indexed 0 to 5. The descriptor names each index, childSerializers lists the element serializers
 * in the same order, and serialize and deserialize read and write by those indices, so all four
 * must change together. A field that holds its default is left out on writing unless the format
 * asks for defaults. A missing field gets that same default on reading, so values survive a round
 * trip.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CashMovementSerializer : GeneratedSerializer<CashMovement> {
    /**
     * All six elements are optional, so input that lacks any of them still decodes.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.CashMovement", this, 6).apply {
            addElement("id", isOptional = true)
            addElement("type", isOptional = true)
            addElement("amount", isOptional = true)
            addElement("reason", isOptional = true)
            addElement("by", isOptional = true)
            addElement("at", isOptional = true)
        }

    /**
     * Entry i is the serializer for element i, and only reason, by and at accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Double.serializer(),
        String.serializer().nullable,
        CashierRef.serializer().nullable,
        String.serializer().nullable
    )

    override fun serialize(encoder: Encoder, value: CashMovement) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.id != "") encodeStringElement(descriptor, 0, value.id)
            if (shouldEncodeElementDefault(descriptor, 1) || value.type != "") encodeStringElement(descriptor, 1, value.type)
            // An amount of 0.0 is skipped like the other defaults, while a value such as 12.5 is
            // written.
            if (shouldEncodeElementDefault(descriptor, 2) || value.amount.compareTo(0.0) != 0) encodeDoubleElement(descriptor, 2, value.amount)
            if (shouldEncodeElementDefault(descriptor, 3) || value.reason != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.reason)
            if (shouldEncodeElementDefault(descriptor, 4) || value.by != null) encodeNullableSerializableElement(descriptor, 4, CashierRef.serializer(), value.by)
            if (shouldEncodeElementDefault(descriptor, 5) || value.at != null) encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.at)
        }
    }

    /**
     * Every local starts as null so that the defaults below apply only to elements the input did
     * not contain.
     */
    override fun deserialize(decoder: Decoder): CashMovement {
        var id: String? = null
        var type: String? = null
        var amount: Double? = null
        var reason: String? = null
        var by: CashierRef? = null
        var at: String? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                // Elements are handled in whatever order the decoder reports them until
                // DECODE_DONE, and an index outside 0 to 5 raises UnknownFieldException.
                when (val idx = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> id = decodeStringElement(descriptor, idx)
                    1 -> type = decodeStringElement(descriptor, idx)
                    2 -> amount = decodeDoubleElement(descriptor, idx)
                    3 -> reason = decodeNullableSerializableElement(descriptor, idx, String.serializer(), reason)
                    4 -> by = decodeNullableSerializableElement(descriptor, idx, CashierRef.serializer(), by)
                    5 -> at = decodeNullableSerializableElement(descriptor, idx, String.serializer(), at)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // A missing id or type becomes empty and a missing amount becomes 0.0, which mirrors what
        // serialize omits; for example, input holding only amount 12.5 yields an empty id and
        // type, with reason, by and at null.
        return CashMovement(id = id.orEmpty(), type = type.orEmpty(), amount = amount ?: 0.0, reason = reason, by = by, at = at)
    }
}
