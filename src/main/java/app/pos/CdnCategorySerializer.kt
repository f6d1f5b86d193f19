/*
 * Serializes CdnCategory as a structure of six optional elements, each addressed by index. The
 * descriptor fixes the index order 0 to 5, and childSerializers, deserialize and serialize must
 * all keep that same order. Decoding accepts elements in whatever order the decoder reports them
 * and stores each in a local slot. It then fills defaults for absent elements. Encoding leaves out
 * any element equal to its default unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pos

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * GeneratedSerializer and PluginGeneratedSerialDescriptor are internal kotlinx.serialization APIs,
 * so their use must be opted into.
 */
@OptIn(InternalSerializationApi::class)
internal object CdnCategorySerializer : GeneratedSerializer<CdnCategory> {
    /**
     * Marking every element optional lets input that omits any of them decode without a
     * missing-field error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.pos.CdnCategory", this, 6).apply {
        addElement("id", isOptional = true)
        addElement("name", isOptional = true)
        addElement("status", isOptional = true)
        addElement("parentId", isOptional = true)
        addElement("sortOrder", isOptional = true)
        addElement("items", isOptional = true)
    }

    /**
     * Entries follow descriptor order. Items are a list of menu items.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        Double.serializer(),
        ListSerializer(CdnMenuItem.serializer())
    )

    override fun deserialize(decoder: Decoder): CdnCategory {
        val composite = decoder.beginStructure(descriptor)
        var slot0Id: String? = null
        var slot1Name: String? = null
        var slot2Status: String? = null
        var slot3ParentId: String? = null
        // sortOrder starts at its default 0.0 instead of null, so an absent value needs no
        // fallback.
        var slot4SortOrder = 0.0
        var slot5Items: List<CdnMenuItem>? = null
        // Reads until DECODE_DONE, and any index outside 0..5 throws UnknownFieldException.
        loop@ while (true) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> slot0Id = composite.decodeStringElement(descriptor, 0)
                1 -> slot1Name = composite.decodeStringElement(descriptor, 1)
                2 -> slot2Status = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), slot2Status)
                3 -> slot3ParentId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), slot3ParentId)
                4 -> slot4SortOrder = composite.decodeDoubleElement(descriptor, 4)
                // The earlier slot value is passed as the previous value, which the decoder may
                // use when the same key repeats.
                5 -> slot5Items = composite.decodeSerializableElement(descriptor, 5, ListSerializer(CdnMenuItem.serializer()), slot5Items)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Absent id and name become "", absent items become an empty list, and status and parentId
        // stay null. For example, {"name":"Soups"} yields CdnCategory("", "Soups", null, null,
        // 0.0, []).
        return CdnCategory(slot0Id ?: "", slot1Name ?: "", slot2Status, slot3ParentId, slot4SortOrder, slot5Items ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: CdnCategory) {
        val composite = encoder.beginStructure(descriptor)
        // Each element is written only if it differs from its default or the format requests
        // defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
            composite.encodeStringElement(descriptor, 0, value.id)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
            composite.encodeStringElement(descriptor, 1, value.name)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.status != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.status)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.parentId != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.parentId)
        }
        // compareTo gives -1 for -0.0 against 0.0, so -0.0 is still written and only 0.0 is
        // omitted.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.sortOrder.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 4, value.sortOrder)
        }
        // The list comparison is structural, so any empty items list is omitted whatever its
        // implementation.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.items != emptyList<CdnMenuItem>()) {
            composite.encodeSerializableElement(descriptor, 5, ListSerializer(CdnMenuItem.serializer()), value.items)
        }
        composite.endStructure(descriptor)
    }

    /**
     * CdnCategory has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
