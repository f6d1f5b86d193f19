/*
 * Converts ReceiptItem to and from an 11-element structure whose element indices 0 to 10 follow
 * the addElement order, with name as the only required element. serialize writes elements by index
 * and skips any that equal its default (0, 0.0 or null) unless the format asks for defaults.
 * deserialize accepts elements in the order the decoder yields them, notes each seen index as a
 * bit in a mask, and builds the item after DECODE_DONE. An index means the same field in the
 * descriptor, childSerializers and both methods, so a new field needs a matching index in all
 * four.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import app.core.makeNullable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object ReceiptItemSerializer : GeneratedSerializer<ReceiptItem> {
    /**
     * The element count 11 must equal the number of addElement calls, and passing this lets the
     * descriptor take element descriptors from childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.orders.ReceiptItem", this, 11).apply {
        // Only name is marked non-optional, which matches the only missing-field check in
        // deserialize.
        addElement("idx", isOptional = true); addElement("itemId", isOptional = true); addElement("name", isOptional = false); addElement("options", isOptional = true); addElement("qty", isOptional = true); addElement("unitPrice", isOptional = true); addElement("lineTotal", isOptional = true); addElement("refIdx", isOptional = true); addElement("itemType", isOptional = true); addElement("lineId", isOptional = true); addElement("variantId", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ReceiptItem) {
        val composite = encoder.beginStructure(descriptor)
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 0)
            // For example, idx 3 is written while idx 0 is dropped, and deserialize then restores
            // 0 from its starting local, so the value round-trips.
            if (encodeDefault || value.idx != 0) composite.encodeIntElement(descriptor, 0, value.idx)
        }
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 1)
            // When defaults are encoded, a null itemId is written as an explicit null; otherwise
            // it is left out.
            if (encodeDefault || value.itemId != null) composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.itemId)
        }
        run {
            // name has no default, so it is written on every call.
            composite.encodeStringElement(descriptor, 2, value.name)
        }
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 3)
            if (encodeDefault || value.options != null) composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.options)
        }
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 4)
            // A qty of 0.0 is omitted unless defaults are encoded, while 2.5 is written; unitPrice
            // and lineTotal follow the same rule.
            if (encodeDefault || value.qty.compareTo(0.0) != 0) composite.encodeDoubleElement(descriptor, 4, value.qty)
        }
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 5)
            if (encodeDefault || value.unitPrice.compareTo(0.0) != 0) composite.encodeDoubleElement(descriptor, 5, value.unitPrice)
        }
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 6)
            if (encodeDefault || value.lineTotal.compareTo(0.0) != 0) composite.encodeDoubleElement(descriptor, 6, value.lineTotal)
        }
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 7)
            if (encodeDefault || value.refIdx != null) composite.encodeNullableSerializableElement(descriptor, 7, IntSerializer, value.refIdx)
        }
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 8)
            if (encodeDefault || value.itemType != null) composite.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.itemType)
        }
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 9)
            if (encodeDefault || value.lineId != null) composite.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.lineId)
        }
        run {
            val encodeDefault = composite.shouldEncodeElementDefault(descriptor, 10)
            if (encodeDefault || value.variantId != null) composite.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.variantId)
        }
        // Closes the structure opened by beginStructure, which the encoder needs to finish the
        // item.
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ReceiptItem {
        val composite = decoder.beginStructure(descriptor)
        // Each local starts at the value an omitted element stands for, so an element missing from
        // the input keeps it.
        var idx = 0
        var itemId: String? = null
        var name: String? = null
        var options: String? = null
        var qty = 0.0
        var unitPrice = 0.0
        var lineTotal = 0.0
        var refIdx: Int? = null
        var itemType: String? = null
        var lineId: String? = null
        var variantId: String? = null
        // Bit n is set when element n is read, so reading only name and qty gives 4 + 16 = 20.
        var set = 0
        
        loop@ while (true) {
            // Indices may arrive in any order, and an unknown one raises UnknownFieldException; a
            // repeated index overwrites the earlier value.
            when (val i = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    idx = composite.decodeIntElement(descriptor, 0)
                    set = set or (1 shl 0)
                }
                1 -> {
                    // The current local is passed as the previous value, which is null unless this
                    // element was already read.
                    itemId = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, itemId)
                    set = set or (1 shl 1)
                }
                2 -> {
                    name = composite.decodeStringElement(descriptor, 2)
                    set = set or (1 shl 2)
                }
                3 -> {
                    options = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, options)
                    set = set or (1 shl 3)
                }
                4 -> {
                    qty = composite.decodeDoubleElement(descriptor, 4)
                    set = set or (1 shl 4)
                }
                5 -> {
                    unitPrice = composite.decodeDoubleElement(descriptor, 5)
                    set = set or (1 shl 5)
                }
                6 -> {
                    lineTotal = composite.decodeDoubleElement(descriptor, 6)
                    set = set or (1 shl 6)
                }
                7 -> {
                    refIdx = composite.decodeNullableSerializableElement(descriptor, 7, IntSerializer, refIdx)
                    set = set or (1 shl 7)
                }
                8 -> {
                    itemType = composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer, itemType)
                    set = set or (1 shl 8)
                }
                9 -> {
                    lineId = composite.decodeNullableSerializableElement(descriptor, 9, StringSerializer, lineId)
                    set = set or (1 shl 9)
                }
                10 -> {
                    variantId = composite.decodeNullableSerializableElement(descriptor, 10, StringSerializer, variantId)
                    set = set or (1 shl 10)
                }
                else -> throw UnknownFieldException(i)
            }
        }
        
        // Runs after the loop ends on DECODE_DONE and before the missing-field check, so the
        // decoder has consumed the whole structure first.
        composite.endStructure(descriptor)
        
        // The seen-fields mask checks the required name; the locals already hold the defaults
        if (set and 4 != 4) throwMissingFieldException(set, 4, descriptor)
        // Bit 2 is set only right after name is assigned, so once the check passes, name!! cannot
        // throw.
        return ReceiptItem(idx, itemId, name!!, options, qty, unitPrice, lineTotal, refIdx, itemType, lineId, variantId)
    }

    /**
     * This serializer takes no type-parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun childSerializers(): Array<KSerializer<*>> {
        // Position n gives the serializer for element n (String, Int or Double), with makeNullable
        // applied to the elements that decode into nullable locals.
        return arrayOf(IntSerializer, StringSerializer.makeNullable(), StringSerializer, StringSerializer.makeNullable(), DoubleSerializer, DoubleSerializer, DoubleSerializer, IntSerializer.makeNullable(), StringSerializer.makeNullable(), StringSerializer.makeNullable(), StringSerializer.makeNullable())
    }
}
