/*
 * A kotlinx.serialization serializer that maps CdnSpec to a three-element structure: string name,
 * string value and nullable string unit. The descriptor, childSerializers, deserialize and
 * serialize all use the same element indices 0, 1 and 2, so reordering one of them without the
 * others breaks the mapping. Decoding accepts elements in any order and fills in defaults for
 * missing ones. Encoding skips values equal to those defaults.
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

// Serializer for CdnSpec; fields still at their defaults are only written when the format asks for defaults.
@OptIn(InternalSerializationApi::class)
object CdnSpecSerializer : GeneratedSerializer<CdnSpec> {
    /**
     * All three elements are optional, so input missing any of them still decodes; their order
     * here fixes the indices used below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.lanmevia.pos.CdnSpec") {
        element<String>("name", isOptional = true)
        element<String>("value", isOptional = true)
        element<String?>("unit", isOptional = true)
    }
    /**
     * Listed in descriptor order; unit needs the nullable variant because element 2 may hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer().nullable)
    override fun deserialize(decoder: Decoder): CdnSpec {
        val cInput = decoder.beginStructure(descriptor)
        var fName: String? = null
        var fValue: String? = null
        var fUnit: String? = null
        while (true) {
            // Each index is routed to its own variable until DECODE_DONE; any index beyond 2
            // throws UnknownFieldException.
            when (val index = cInput.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { fName = cInput.decodeStringElement(descriptor, 0) }
                1 -> { fValue = cInput.decodeStringElement(descriptor, 1) }
                2 -> { fUnit = cInput.decodeNullableSerializableElement(descriptor, 2, String.serializer(), fUnit) }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        cInput.endStructure(descriptor)
        // A missing name or value becomes an empty string and a missing unit stays null; for
        // example, input holding only value "5" gives name empty, value "5" and unit null.
        return CdnSpec(
            name = fName ?: "",
            value = fValue ?: "",
            unit = fUnit
        )
    }
    override fun serialize(encoder: Encoder, value: CdnSpec) {
        val cOutput = encoder.beginStructure(descriptor)
        // Each field is written when the format requests defaults or when it differs from the
        // default that deserialize would restore.
        if (cOutput.shouldEncodeElementDefault(descriptor, 0) || value.name != "") cOutput.encodeStringElement(descriptor, 0, value.name)
        if (cOutput.shouldEncodeElementDefault(descriptor, 1) || value.value != "") cOutput.encodeStringElement(descriptor, 1, value.value)
        if (cOutput.shouldEncodeElementDefault(descriptor, 2) || value.unit != null) cOutput.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.unit)
        cOutput.endStructure(descriptor)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
