/*
 * Encodes and decodes FloorElement as a structure of 13 elements, leaving out any element still at
 * its default unless the format asks for defaults. The descriptor, childSerializers, serialize and
 * deserialize all use one index order, from 0 (id) to 12 (photos), and the FloorElement
 * constructor call follows it too. Adding, removing or reordering a field means changing all of
 * these in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pos

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [FloorElement]. Every element is optional; an element that still
 * holds its default value is left out when encoding.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object FloorElementSerializer : GeneratedSerializer<FloorElement> {
    /**
     * Every element is flagged optional, so a missing key does not make decoding fail.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.pos.FloorElement", this, 13).apply {
        addElement("id", true)
        addElement("kind", true)
        addElement("x", true)
        addElement("y", true)
        addElement("w", true)
        addElement("h", true)
        addElement("rotation", true)
        addElement("shape", true)
        addElement("seats", true)
        addElement("label", true)
        addElement("codeId", true)
        addElement("roomTypeId", true)
        addElement("photos", true)
    }

    /**
     * Lists one serializer per element in descriptor order. Nullability must match the field
     * types, so id, x, y, w and h are the only elements that cannot be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        Double.serializer(),
        Double.serializer(),
        Double.serializer(),
        Double.serializer(),
        Double.serializer().nullable,
        String.serializer().nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        ListSerializer(String.serializer()).nullable,
    )

    override fun serialize(encoder: Encoder, value: FloorElement) {
        val composite = encoder.beginStructure(descriptor)
        // An element is written when the format requests defaults through
        // shouldEncodeElementDefault (for Json, encodeDefaults) or when its value differs from the
        // default that deserialize starts from. Here id is left out only when it is the empty
        // string.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != "") composite.encodeStringElement(descriptor, 0, value.id)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.kind != null) composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.kind)
        // Doubles are compared with compareTo, which orders -0.0 below 0.0 and treats NaN as
        // unequal to 0.0, so both of those are written while exactly 0.0 is skipped.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.x.compareTo(0.0) != 0) composite.encodeDoubleElement(descriptor, 2, value.x)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.y.compareTo(0.0) != 0) composite.encodeDoubleElement(descriptor, 3, value.y)
        // w and h default to 2.0, not 0.0: a width of 2.0 is omitted, while 2.5 or 0.0 is written.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.w.compareTo(2.0) != 0) composite.encodeDoubleElement(descriptor, 4, value.w)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.h.compareTo(2.0) != 0) composite.encodeDoubleElement(descriptor, 5, value.h)
        // Nullable elements are written only when non-null, so an explicit null and a missing key
        // decode to the same value.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.rotation != null) composite.encodeNullableSerializableElement(descriptor, 6, Double.serializer(), value.rotation)
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.shape != null) composite.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.shape)
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.seats != null) composite.encodeNullableSerializableElement(descriptor, 8, Int.serializer(), value.seats)
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.label != null) composite.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.label)
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.codeId != null) composite.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.codeId)
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.roomTypeId != null) composite.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.roomTypeId)
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.photos != null) composite.encodeNullableSerializableElement(descriptor, 12, ListSerializer(String.serializer()), value.photos)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FloorElement {
        val composite = decoder.beginStructure(descriptor)
        // These locals start at the same defaults the encoder skips, so any element absent from
        // the input keeps that value; for example, {"id":"t1"} decodes with w = h = 2.0 and every
        // nullable field null.
        var id = ""
        var kind: String? = null
        var x = 0.0
        var y = 0.0
        var w = 2.0
        var h = 2.0
        var rotation: Double? = null
        var shape: String? = null
        var seats: Int? = null
        var label: String? = null
        var codeId: String? = null
        var roomTypeId: String? = null
        var photos: List<String>? = null
        // Elements are accepted in whatever order the decoder returns them; if it returns an index
        // twice, the later value replaces the earlier one.
        loop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                0 -> id = composite.decodeStringElement(descriptor, 0)
                1 -> kind = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), kind)
                2 -> x = composite.decodeDoubleElement(descriptor, 2)
                3 -> y = composite.decodeDoubleElement(descriptor, 3)
                4 -> w = composite.decodeDoubleElement(descriptor, 4)
                5 -> h = composite.decodeDoubleElement(descriptor, 5)
                6 -> rotation = composite.decodeNullableSerializableElement(descriptor, 6, Double.serializer(), rotation)
                7 -> shape = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), shape)
                8 -> seats = composite.decodeNullableSerializableElement(descriptor, 8, Int.serializer(), seats)
                9 -> label = composite.decodeNullableSerializableElement(descriptor, 9, String.serializer(), label)
                10 -> codeId = composite.decodeNullableSerializableElement(descriptor, 10, String.serializer(), codeId)
                11 -> roomTypeId = composite.decodeNullableSerializableElement(descriptor, 11, String.serializer(), roomTypeId)
                12 -> photos = composite.decodeNullableSerializableElement(descriptor, 12, ListSerializer(String.serializer()), photos)
                // DECODE_DONE ends the loop once the decoder has no more elements; any index
                // outside 0..12 is rejected with UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Arguments are positional, so they must follow the constructor's parameter order, which
        // here matches the descriptor indices.
        return FloorElement(id, kind, x, y, w, h, rotation, shape, seats, label, codeId, roomTypeId, photos)
    }
}
