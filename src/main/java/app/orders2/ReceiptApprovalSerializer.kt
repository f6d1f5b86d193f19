/*
 * Encodes and decodes a ReceiptApproval as a structure of seven string elements, where only bySub
 * is required and the other six are nullable and optional. The descriptor fixes each element's
 * name and index, and childSerializers supplies the serializer for each index. Deserialize takes
 * elements in whatever order the decoder yields them until DECODE_DONE. Serialize always writes
 * bySub and writes each other field only when it is non-null or the encoder asks for defaults. The
 * Suppress annotation allows the internal kotlinx.serialization classes imported below to be used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import app.core.makeNullable
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ReceiptApprovalSerializer : GeneratedSerializer<ReceiptApproval> {
    /**
     * The count 7 must equal the number of addElement calls, because indices 0–6 are matched in
     * deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.example.orders.ReceiptApproval", this, 7)
        .apply {
            // The second argument marks the element optional: bySub is not optional, and the
            // remaining six are.
            addElement("bySub", false)
            addElement("byName", true)
            addElement("byRole", true)
            addElement("kind", true)
            addElement("detail", true)
            addElement("at", true)
            addElement("ticket", true)
        }

    /**
     * The array is ordered by element index: index 0 is a plain String and indices 1–6 accept
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            makeNullable(StringSerializer),
            makeNullable(StringSerializer),
            makeNullable(StringSerializer),
            makeNullable(StringSerializer),
            makeNullable(StringSerializer),
            makeNullable(StringSerializer),
        )

    override fun deserialize(decoder: Decoder): ReceiptApproval {
        val input = decoder.beginStructure(descriptor)

        // Every field starts as null, and an optional element missing from the input stays null.
        var bySub: String? = null
        var byName: String? = null
        var byRole: String? = null
        var kind: String? = null
        var detail: String? = null
        var at: String? = null
        var ticket: String? = null
        var reading = true

        while (reading) {
            // The loop keeps asking for the next index, so elements may arrive in any order.
            val index = input.decodeElementIndex(descriptor)

            // An index outside 0–6 throws UnknownFieldException.
            when (index) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> bySub = input.decodeStringElement(descriptor, 0)
                // The current value is passed as the old value, so a repeated key is decoded with
                // the earlier one in hand.
                1 -> byName = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, byName)
                2 -> byRole = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, byRole)
                3 -> kind = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, kind)
                4 -> detail = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, detail)
                5 -> at = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, at)
                6 -> ticket = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, ticket)
                else -> throw UnknownFieldException(index)
            }
        }

        // The structure is closed only after DECODE_DONE, once every element has been read.
        input.endStructure(descriptor)

        // When the input had no bySub, bySub!! throws NullPointerException.
        return ReceiptApproval(
            bySub = bySub!!,
            byName = byName,
            byRole = byRole,
            kind = kind,
            detail = detail,
            at = at,
            ticket = ticket,
        )
    }

    override fun serialize(encoder: Encoder, value: ReceiptApproval) {
        val composite = encoder.beginStructure(descriptor)

        // bySub is written at index 0 with no condition, matching its required marking.
        composite.encodeStringElement(descriptor, 0, value.bySub)

        // A non-null value is always written. A null one is omitted unless shouldEncodeElementDefault(descriptor, index) returns
        // true. The same rule applies to each field below.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.byName != null)
            composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.byName)

        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.byRole != null)
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.byRole)

        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.kind != null)
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.kind)

        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.detail != null)
            composite.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.detail)

        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.at != null)
            composite.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.at)

        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.ticket != null)
            composite.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.ticket)

        // Closing the structure pairs with beginStructure above.
        composite.endStructure(descriptor)
    }

    /**
     * This keeps the interface's default unchanged.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()
}
