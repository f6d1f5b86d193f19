/*
 * Serializer for LineSnapshot with three optional, nullable string elements at fixed indices:
 * itemType 0, lineId 1, variantId 2. deserialize takes elements in whatever order the decoder
 * reports them and builds the snapshot only after decoding finishes. serialize writes an element
 * only when it is non-null or the format asks for defaults. The descriptor, childSerializers and
 * both methods share these indices, so adding a field means changing all four together.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import app.core.makeNullable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object LineSnapshotSerializer : GeneratedSerializer<LineSnapshot> {
    /**
     * The count 3 must match the number of addElement calls, and the call order fixes each
     * element's index.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.orders.ReceiptsRepository.Companion.LineSnapshot", this, 3).apply {
        addElement("itemType", isOptional = true)
        addElement("lineId", isOptional = true)
        addElement("variantId", isOptional = true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(makeNullable(StringSerializer), makeNullable(StringSerializer), makeNullable(StringSerializer))

    override fun deserialize(decoder: Decoder): LineSnapshot {
        // Each bit marks one element seen: input holding only lineId ends with seen0 equal to 0x2.
        var seen0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null

        val composite = decoder.beginStructure(descriptor)
        var flag = true
        while (flag) {
            val idx = composite.decodeElementIndex(descriptor)
            when (idx) {
                0 -> {
                    local0 = (composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0))
                    seen0 = seen0 or 0x1
                }
                1 -> {
                    local1 = (composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1))
                    seen0 = seen0 or 0x2
                }
                2 -> {
                    local2 = (composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2))
                    seen0 = seen0 or 0x4
                }
                // The loop ends only on DECODE_DONE; any index outside 0 to 2 throws
                // UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> {
                    flag = false
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        // endStructure runs after the loop so the decoder can finish reading the object.
        composite.endStructure(descriptor)
        // Elements absent from the input stay null, so an empty object decodes to a snapshot with
        // all three fields null.
        return LineSnapshot(itemType = local0, lineId = local1, variantId = local2)
    }

    override fun serialize(encoder: Encoder, value: LineSnapshot) {
        val composite = encoder.beginStructure(descriptor)

        // A null field is skipped unless shouldEncodeElementDefault is true, in which case an
        // explicit null is written. For example, a snapshot with lineId null and the other two set
        // encodes only itemType and variantId when defaults are off.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.itemType != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.itemType)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.lineId != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.lineId)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.variantId != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.variantId)
        }
        composite.endStructure(descriptor)
    }
}
