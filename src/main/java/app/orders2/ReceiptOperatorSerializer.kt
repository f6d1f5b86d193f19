/*
 * Converts ReceiptOperator to and from kotlinx.serialization formats as four indexed elements: a
 * required sub and nullable name, role and ticket. serialize always writes sub but writes the
 * others only when they are non-null or the format asks for defaults. deserialize reads element
 * indices until DECODE_DONE, collects values in locals and builds the object at the end. The
 * file-level suppression allows use of the library's internal GeneratedSerializer and
 * PluginGeneratedSerialDescriptor types.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ReceiptOperatorSerializer : GeneratedSerializer<ReceiptOperator> {
    /**
     * The element count of 4 and the addElement order define indices 0 to 3, which serialize,
     * deserialize and childSerializers all rely on. Only sub is marked non-optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.orders.ReceiptOperator", this, 4).apply {
        addElement("sub", false)
        addElement("name", true)
        addElement("role", true)
        addElement("ticket", true)
    }

    override fun serialize(encoder: Encoder, value: ReceiptOperator) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.sub)
        // A null name is omitted unless the encoder is configured to write default values.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.role != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.role)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.ticket != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.ticket)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ReceiptOperator {
        // Bit flags record which elements were read: 1 for sub, 2 for name, 4 for role and 8 for
        // ticket.
        var seen1 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        val input = decoder.beginStructure(descriptor)
        var done = false
        while (!done) {
            val index = input.decodeElementIndex(descriptor)
            // Indices arrive in input order, not descriptor order, and any index outside 0 to 3
            // except DECODE_DONE throws UnknownFieldException.
            when (index) {
                0 -> {
                    local0 = input.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    // The previous value is passed as the old value, so a repeated key is decoded
                    // again over it.
                    local1 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
                    seen1 = seen1 or 4
                }
                3 -> {
                    local3 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
                    seen1 = seen1 or 8
                }
                CompositeDecoder.DECODE_DONE -> done = true
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // If sub never appeared in the input, local0!! throws a NullPointerException here.
        val result = ReceiptOperator(
            local0!!,
            local1,
            local2,
            local3,
        )
        return result
    }

    /**
     * The order must match the descriptor indices: a plain String for sub, then nullable Strings
     * for name, role and ticket.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
    )
}
