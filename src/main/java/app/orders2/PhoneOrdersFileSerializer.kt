/*
 * Serializes PhoneOrdersFile as a structure of three optional elements: nullable phone and
 * updatedAt strings, and a non-null summary handled by PhoneOrdersSummarySerializer. The
 * descriptor order sets the indices, so 0 is phone, 1 is updatedAt and 2 is summary in every
 * method below. Decoding fills each variable as its index arrives and builds the file at
 * DECODE_DONE. Encoding skips a value that equals its default unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PhoneOrdersFileSerializer : GeneratedSerializer<PhoneOrdersFile> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.PhoneOrdersFile", this, 3).apply {
            addElement("phone", true)
            addElement("updatedAt", true)
            addElement("summary", true)
        }

    /**
     * The array order must match the descriptor indices: phone, updatedAt, summary.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer().nullable, String.serializer().nullable, PhoneOrdersSummarySerializer)

    override fun deserialize(decoder: Decoder): PhoneOrdersFile {
        val composite = decoder.beginStructure(descriptor)
        var phone: String? = null
        var updatedAt: String? = null
        // summary starts as an empty PhoneOrdersSummary, so input with no summary key decodes to
        // that instead of null.
        var summary = PhoneOrdersSummary()

        while (true) {
            // An index outside 0 to 2 throws UnknownFieldException.
            when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> phone = composite.decodeNullableSerializableElement(descriptor, elementIndex, String.serializer().nullable, phone)
                1 -> updatedAt = composite.decodeNullableSerializableElement(descriptor, elementIndex, String.serializer().nullable, updatedAt)
                2 -> summary = composite.decodeSerializableElement(descriptor, elementIndex, PhoneOrdersSummarySerializer, summary)
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        // endStructure runs only after the loop so the decoder can finish reading the object.
        composite.endStructure(descriptor)
        return PhoneOrdersFile(phone = phone, updatedAt = updatedAt, summary = summary)
    }

    override fun serialize(encoder: Encoder, value: PhoneOrdersFile) {
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.phone != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, value.phone)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.updatedAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.updatedAt)
        }
        // The check compares with a newly built PhoneOrdersSummary(), so a summary equal to it
        // writes no summary key unless defaults are encoded.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.summary != PhoneOrdersSummary()) {
            composite.encodeSerializableElement(descriptor, 2, PhoneOrdersSummarySerializer, value.summary)
        }
        composite.endStructure(descriptor)
    }
}
