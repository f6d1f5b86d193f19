/*
 * A kotlinx.serialization serializer that maps TableWaiterAssignment to three nullable string
 * elements: sub, name and assignedAt. The descriptor, childSerializers, deserialize and serialize
 * all rely on the same indices 0, 1 and 2. Decoding accepts any subset of elements in any order
 * and leaves absent fields null. Encoding writes only non-null fields unless the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pos

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

// Serializer for TableWaiterAssignment; null fields are only written when the format asks for defaults.
@OptIn(InternalSerializationApi::class)
object TableWaiterAssignmentSerializer : GeneratedSerializer<TableWaiterAssignment> {
    /**
     * Every element is optional and nullable, so an empty object decodes to an assignment with all
     * three fields null.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.lanmevia.pos.TableWaiterAssignment") {
        element<String?>("sub", isOptional = true)
        element<String?>("name", isOptional = true)
        element<String?>("assignedAt", isOptional = true)
    }
    /**
     * One nullable string serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
    override fun deserialize(decoder: Decoder): TableWaiterAssignment {
        val cInput = decoder.beginStructure(descriptor)
        var fSub: String? = null
        var fName: String? = null
        var fAssignedAt: String? = null
        while (true) {
            // Reads until DECODE_DONE; any index beyond 2 throws UnknownFieldException instead of
            // being skipped.
            when (val index = cInput.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // The field's current value is passed as the previous value, and an explicit null
                // in the input is kept as null.
                0 -> { fSub = cInput.decodeNullableSerializableElement(descriptor, 0, String.serializer(), fSub) }
                1 -> { fName = cInput.decodeNullableSerializableElement(descriptor, 1, String.serializer(), fName) }
                2 -> { fAssignedAt = cInput.decodeNullableSerializableElement(descriptor, 2, String.serializer(), fAssignedAt) }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        cInput.endStructure(descriptor)
        // No fallbacks are applied here; for example, input holding only name "A" gives sub null,
        // name "A" and assignedAt null.
        return TableWaiterAssignment(
            sub = fSub,
            name = fName,
            assignedAt = fAssignedAt
        )
    }
    override fun serialize(encoder: Encoder, value: TableWaiterAssignment) {
        val cOutput = encoder.beginStructure(descriptor)
        // Null is the default for every field, so each field is written only when set or when the
        // format requests defaults.
        if (cOutput.shouldEncodeElementDefault(descriptor, 0) || value.sub != null) cOutput.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.sub)
        if (cOutput.shouldEncodeElementDefault(descriptor, 1) || value.name != null) cOutput.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        if (cOutput.shouldEncodeElementDefault(descriptor, 2) || value.assignedAt != null) cOutput.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.assignedAt)
        cOutput.endStructure(descriptor)
    }
    /**
     * The type is not generic, so there are no type-parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
