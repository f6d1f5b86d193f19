/*
 * Encodes and decodes a DrarerelPaymentEntry with kotlinx.serialization as a two-element
 * structure, mode then amount, both marked required. The descriptor is built once in init and used
 * in both directions. deserialize reads elements in whatever order the decoder returns them and
 * records each one in a bit mask. Only after endStructure does it check that both fields arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package drarerel.payment

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object DrarerelPaymentEntrySerializer : GeneratedSerializer<DrarerelPaymentEntry> {
    override val descriptor: PluginGeneratedSerialDescriptor

    init {
        val descriptor = PluginGeneratedSerialDescriptor(
            "com.lanmevia.orders.msposfiscal.DrarerelPaymentEntry",
            this, 2,
        )
        descriptor.addElement("mode", false)
        descriptor.addElement("amount", false)
        this.descriptor = descriptor
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order must match the element indices 0 and 1 added in init.
        return arrayOf(String.serializer(), Int.serializer())
    }

    @Suppress("NAME_SHADOWING")
    override fun deserialize(decoder: Decoder): DrarerelPaymentEntry {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var mode: String? = null
        var running = 1
        // Bit 1 marks mode and bit 2 marks amount; if only amount arrives, seen is 2, and 2 and 3
        // gives 2, not 3, so a missing-field error is thrown.
        var seen = 0
        var amount = 0
        while (running != 0) {
            // A repeated index overwrites the earlier value; its bit is already set, so duplicates
            // pass the check.
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> running = 0
                0 -> {
                    mode = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    amount = composite.decodeIntElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Both fields are required.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Bit 1 being set means mode was assigned, so the non-null assertion holds.
        return DrarerelPaymentEntry(mode!!, amount)
    }

    override fun serialize(encoder: Encoder, value: DrarerelPaymentEntry) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.mode)
        composite.encodeIntElement(descriptor, 1, value.amount)
        composite.endStructure(descriptor)
    }
}
