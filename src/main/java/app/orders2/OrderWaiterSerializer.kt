/*
 * Converts a Waiter to and from a structure of four nullable strings, written in the form of a
 * plugin-generated serializer. The descriptor fixes the order as sub, name, assignedAt, source at
 * indexes 0 to 3. Decoding, encoding and childSerializers all use those same indexes, so
 * reordering or adding an element means changing all three together with the Waiter constructor.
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
internal object OrderWaiterSerializer : GeneratedSerializer<Waiter> {
    /**
     * Every element is optional, so any key missing from the input leaves that field null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.Waiter", this, 4).apply {
            addElement("sub", isOptional = true)
            addElement("name", isOptional = true)
            addElement("assignedAt", isOptional = true)
            addElement("source", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )

    /**
     * The four locals sit outside decodeStructure, and the Waiter built as the block's last
     * expression is the value that decodeStructure returns.
     */
    override fun deserialize(decoder: Decoder): Waiter {
        var sub: String? = null; var name: String? = null; var assignedAt: String? = null; var source: String? = null
        return decoder.decodeStructure(descriptor) { var done = false
            // Loops until DECODE_DONE and accepts keys in any order; a repeated key keeps its last
            // value, and an index outside 0 to 3 throws UnknownFieldException.
            while (!done) { when (val i = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> sub = decodeNullableSerializableElement(descriptor, 0, String.serializer(), sub)
                1 -> name = decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
                2 -> assignedAt = decodeNullableSerializableElement(descriptor, 2, String.serializer(), assignedAt)
                3 -> source = decodeNullableSerializableElement(descriptor, 3, String.serializer(), source)
                else -> throw UnknownFieldException(i)
            } }
            // Arguments are passed by position, so they must follow the Waiter constructor's
            // parameter order.
            Waiter(sub, name, assignedAt, source) }
    }

    override fun serialize(encoder: Encoder, value: Waiter) = encoder.encodeStructure(descriptor) {
        // Each element is written only when it is non-null or the format requests defaults, so
        // with defaults off, null fields are left out of the output.
        if (shouldEncodeElementDefault(descriptor, 0) || value.sub != null) encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.sub)
        if (shouldEncodeElementDefault(descriptor, 1) || value.name != null) encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        if (shouldEncodeElementDefault(descriptor, 2) || value.assignedAt != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.assignedAt)
        if (shouldEncodeElementDefault(descriptor, 3) || value.source != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.source)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
