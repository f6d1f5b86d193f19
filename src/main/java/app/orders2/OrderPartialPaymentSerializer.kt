/*
 * Converts OrderPartialPayment to and from any kotlinx.serialization format by hand, element by
 * element. The descriptor fixes eleven named elements in index order, and that same order must be
 * kept by childSerializers, by the decode branches, by the encode checks and by the constructor
 * call. Every element is optional: decoding starts from null, or 0.0 for amountMinor, and keeps
 * whatever keys arrive. Encoding leaves out elements that still hold that default, unless the
 * format asks for defaults. The list element at index 8 is handled through the serializer table
 * that OrderPartialPayment.serializer() exposes, not by building a list serializer here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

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

object OrderPartialPaymentSerializer : GeneratedSerializer<OrderPartialPayment> {
    /**
     * The element names here are the keys in the encoded form. The true flag marks each element
     * optional, so a decoder does not fail when a key is absent.
     */
    override val descriptor: SerialDescriptor
        = PluginGeneratedSerialDescriptor("com.lanmevia.orders.OrderPartialPayment", this, 11).apply {
            // Index 0. The indexes that follow run in declaration order up to shiftId at index 10,
            // and the decode and encode code below refers to elements by these numbers.
            addElement("id", true)
            addElement("amountMinor", true)
            addElement("method", true)
            addElement("mode", true)
            addElement("paidAt", true)
            addElement("provider", true)
            addElement("tipMinor", true)
            addElement("giftCardLast4", true)
            addElement("itemRefs", true)
            addElement("tipIncludedMinor", true)
            addElement("shiftId", true)
        }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers()
        : Array<KSerializer<*>> {
        // Element 8 is a list, so its serializer comes from the class's own table. The unchecked
        // casts rely on that entry being for List<OrderPartItemRef>.
        var childSerializers = (OrderPartialPayment.serializer() as GeneratedSerializer<*>).childSerializers()
        // These serializer instances are shared across entries. Only index 1 (amountMinor) uses
        // the plain Double serializer, because it is the only non-nullable element. All others are
        // wrapped in nullable.
        var stringSerializer = String.serializer()
        var doubleSerializer = Double.serializer()
        return arrayOf<KSerializer<*>>(
            stringSerializer.nullable,
            doubleSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            doubleSerializer.nullable,
            stringSerializer.nullable,
            (childSerializers[8] as KSerializer<Any>).nullable,
            doubleSerializer.nullable,
            stringSerializer.nullable
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder)
        : OrderPartialPayment {
        // A local copy, so every decode call below passes the same descriptor that beginStructure
        // received.
        var descriptor = this.descriptor
        var composite = decoder.beginStructure(descriptor)
        // Only entry 8 of this table is used, as the list serializer for itemRefs.
        var childSerializers = (OrderPartialPayment.serializer() as GeneratedSerializer<*>).childSerializers()
        var id: String? = null
        var method: String? = null
        var mode: String? = null
        var paidAt: String? = null
        var provider: String? = null
        var tipMinor: Double? = null
        var giftCardLast4: String? = null
        var itemRefs: List<OrderPartItemRef>? = null
        var tipIncludedMinor: Double? = null
        var shiftId: String? = null
        var seen = 0
        // amountMinor starts at 0.0 rather than null. A payload without that key yields 0.0, which
        // matches what serialize leaves out.
        var amountMinor = 0.0
        var reading = true
        // Reads indexes in whatever order the decoder reports them until DECODE_DONE. A repeated
        // key overwrites the earlier value. An index outside 0..10 ends decoding with
        // UnknownFieldException.
        while (reading) {
            var index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> reading = false

                0 -> {
                    // The current value is passed as the previous value, so a format that merges
                    // repeated elements can build on it. A plain overwrite ignores it.
                    id = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                    seen = seen or 0x1
                }

                1 -> {
                    // A non-nullable read. An explicit null for amountMinor is not accepted here,
                    // unlike the other elements.
                    amountMinor = composite.decodeDoubleElement(descriptor, 1)
                    seen = seen or 0x2
                }

                2 -> {
                    method = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), method)
                    seen = seen or 0x4
                }

                3 -> {
                    mode = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), mode)
                    seen = seen or 0x8
                }

                4 -> {
                    paidAt = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), paidAt)
                    seen = seen or 0x10
                }

                5 -> {
                    provider = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), provider)
                    seen = seen or 0x20
                }

                6 -> {
                    tipMinor = composite.decodeNullableSerializableElement(descriptor, 6, Double.serializer(), tipMinor)
                    seen = seen or 0x40
                }

                7 -> {
                    giftCardLast4 = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), giftCardLast4)
                    seen = seen or 0x80
                }

                8 -> {
                    // The list is read with the serializer from the class's own table. The cast
                    // assumes that entry is for List<OrderPartItemRef>, as the existing note above
                    // childSerializers says.
                    itemRefs = composite.decodeNullableSerializableElement(
                        descriptor, 8, childSerializers[8] as KSerializer<List<OrderPartItemRef>>, itemRefs
                    )
                    seen = seen or 0x100
                }

                9 -> {
                    tipIncludedMinor = composite.decodeNullableSerializableElement(descriptor, 9, Double.serializer(), tipIncludedMinor)
                    seen = seen or 0x200
                }

                10 -> {
                    shiftId = composite.decodeNullableSerializableElement(descriptor, 10, String.serializer(), shiftId)
                    seen = seen or 0x400
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure must come after DECODE_DONE, so that formats which check for leftover input
        // can do so.
        composite.endStructure(descriptor)
        // The arguments follow descriptor index order. For example, input holding only amountMinor
        // = 12.5 produces OrderPartialPayment(null, 12.5, null, null, null, null, null, null,
        // null, null, null).
        return OrderPartialPayment(id, amountMinor, method, mode, paidAt, provider, tipMinor, giftCardLast4, itemRefs, tipIncludedMinor, shiftId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: OrderPartialPayment) {
        var descriptor = this.descriptor
        // Every element write must go through this composite and happen before endStructure below.
        var composite = encoder.beginStructure(descriptor)
        // This check repeats for every element: the value is written when the format wants
        // defaults, or when it differs from the default. A null id is therefore left out unless
        // shouldEncodeElementDefault returns true.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
        }
        // The default for amountMinor is 0.0, so a zero amount is omitted under the same rule. Any
        // other amount, such as 12.5, is always written.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.amountMinor.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 1, value.amountMinor)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.method != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.method)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.mode != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.mode)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.paidAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.paidAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.provider != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.provider)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.tipMinor != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, Double.serializer(), value.tipMinor)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.giftCardLast4 != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.giftCardLast4)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.itemRefs != null) {
            // The child table is fetched only when itemRefs is going to be written, so payments
            // without item refs skip that lookup.
            var childSerializers = (OrderPartialPayment.serializer() as GeneratedSerializer<*>).childSerializers()
            composite.encodeNullableSerializableElement(
                descriptor, 8, childSerializers[8] as KSerializer<List<OrderPartItemRef>>, value.itemRefs
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.tipIncludedMinor != null) {
            composite.encodeNullableSerializableElement(descriptor, 9, Double.serializer(), value.tipIncludedMinor)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.shiftId != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.shiftId)
        }
        // Closing the structure finishes the object. Skipped elements leave no trace, so a round
        // trip restores them as null, or 0.0 for amountMinor.
        composite.endStructure(descriptor)
    }

    /**
     * OrderPartialPayment takes no type parameters, so there are none to report.
     */
    override fun typeParametersSerializers()
        : Array<KSerializer<*>> {
        return emptyArray()
    }
}
