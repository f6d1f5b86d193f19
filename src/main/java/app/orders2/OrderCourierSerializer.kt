/*
 * Converts Assignment to and from any kotlinx.serialization format by hand, as five nullable
 * string elements at indices 0 to 4: sub, name, takenAt, pickedUpAt and deliveredAt. The
 * descriptor, childSerializers, serialize and deserialize all rely on the same index for each
 * field, so adding or reordering a field means changing all four together. Null is the default for
 * every element: serialize leaves null fields out and deserialize turns missing fields back into
 * null.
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
object OrderCourierSerializer : GeneratedSerializer<Assignment> {
    /**
     * Each element is optional, so input with none of the five keys still decodes, giving an
     * Assignment with every field null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.Assignment", this, 5).apply {
            addElement("sub", isOptional = true)
            addElement("name", isOptional = true)
            addElement("takenAt", isOptional = true)
            addElement("pickedUpAt", isOptional = true)
            addElement("deliveredAt", isOptional = true)
        }

    /**
     * Entry i serves element i, and every entry is nullable because each property may hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )

    /**
     * A field is written only when it is non-null, unless the format asks for defaults; for
     * example, an assignment with only sub and takenAt set writes just those two elements.
     */
    override fun serialize(encoder: Encoder, value: Assignment) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.sub != null) encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.sub)
            if (shouldEncodeElementDefault(descriptor, 1) || value.name != null) encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
            if (shouldEncodeElementDefault(descriptor, 2) || value.takenAt != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.takenAt)
            if (shouldEncodeElementDefault(descriptor, 3) || value.pickedUpAt != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.pickedUpAt)
            if (shouldEncodeElementDefault(descriptor, 4) || value.deliveredAt != null) encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.deliveredAt)
        }
    }

    /**
     * Each local starts at null, the same default that serialize omits, so a field absent from the
     * input stays null.
     */
    override fun deserialize(decoder: Decoder): Assignment {
        var sub: String? = null
        var name: String? = null
        var takenAt: String? = null
        var pickedUpAt: String? = null
        var deliveredAt: String? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    // The loop reads elements in whatever order the decoder reports them and stops
                    // at DECODE_DONE, and an index outside 0 to 4 raises UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> sub = decodeNullableSerializableElement(descriptor, idx, String.serializer(), sub)
                    1 -> name = decodeNullableSerializableElement(descriptor, idx, String.serializer(), name)
                    2 -> takenAt = decodeNullableSerializableElement(descriptor, idx, String.serializer(), takenAt)
                    3 -> pickedUpAt = decodeNullableSerializableElement(descriptor, idx, String.serializer(), pickedUpAt)
                    4 -> deliveredAt = decodeNullableSerializableElement(descriptor, idx, String.serializer(), deliveredAt)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        return Assignment(sub = sub, name = name, takenAt = takenAt, pickedUpAt = pickedUpAt, deliveredAt = deliveredAt)
    }
}
