/*
 * Serializes and deserializes OrderInputValue as a structure of eight optional elements, using
 * kotlinx.serialization's internal plugin types that the file-level suppression makes accessible.
 * The descriptor fixes the element names and indices 0 to 7. childSerializers, deserialize and
 * serialize must all keep that same order, because decoding dispatches on the index and encoding
 * writes by it. Decoding starts each field at its default and overwrites only the keys present.
 * Encoding skips a field equal to its default unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object OrderInputValueSerializer : GeneratedSerializer<OrderInputValue> {
    /**
     * count = 8 must equal the number of addElement calls. isOptional lets input omit any of these
     * keys without a missing-field error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.lanmevia.orders.OrderInputValue", this, count = 8
    ).also {
        it.addElement("fieldId", isOptional = true)
        it.addElement("label", isOptional = true)
        it.addElement("type", isOptional = true)
        it.addElement("value", isOptional = true)
        it.addElement("fileKey", isOptional = true)
        it.addElement("fileMime", isOptional = true)
        it.addElement("fileSize", isOptional = true)
        it.addElement("priceDelta", isOptional = true)
    }

    /**
     * Position i here serves descriptor element i. fieldId is the only non-nullable String, which
     * matches its non-null default of an empty string.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            LongSerializer.nullable,
            DoubleSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): OrderInputValue {
        val descriptor: SerialDescriptor = descriptor
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        // These starting values mirror the default checks in serialize: a key absent from the
        // input leaves fieldId empty and every other field null.
        var fieldId: String = ""
        var label: String? = null
        var type: String? = null
        var value: String? = null
        var fileKey: String? = null
        var fileMime: String? = null
        var fileSize: Long? = null
        var priceDelta: Double? = null
        var decodeElementIndex = true
        while (decodeElementIndex) {
            // decodeElementIndex returns the index of the next key found, or DECODE_DONE. For
            // example, input {"type":"file","fieldId":"a"} yields 2, then 0, then DECODE_DONE.
            when (val index = beginStructure.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> decodeElementIndex = false
                0 -> fieldId = beginStructure.decodeStringElement(descriptor, 0)
                // Each nullable element is decoded through its serializer with the decoder's null
                // handling, so an explicit JSON null decodes to null.
                1 -> label = beginStructure.decodeNullableSerializableElement(
                    descriptor, 1, StringSerializer, label
                )
                2 -> type = beginStructure.decodeNullableSerializableElement(
                    descriptor, 2, StringSerializer, type
                )
                3 -> value = beginStructure.decodeNullableSerializableElement(
                    descriptor, 3, StringSerializer, value
                )
                4 -> fileKey = beginStructure.decodeNullableSerializableElement(
                    descriptor, 4, StringSerializer, fileKey
                )
                5 -> fileMime = beginStructure.decodeNullableSerializableElement(
                    descriptor, 5, StringSerializer, fileMime
                )
                6 -> fileSize = beginStructure.decodeNullableSerializableElement(
                    descriptor, 6, LongSerializer, fileSize
                )
                7 -> priceDelta = beginStructure.decodeNullableSerializableElement(
                    descriptor, 7, DoubleSerializer, priceDelta
                )
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs only after the loop has seen DECODE_DONE, so the decoder can finish
        // the object before the fields are assembled.
        beginStructure.endStructure(descriptor)
        return OrderInputValue(
            fieldId = fieldId, label = label, type = type, value = value,
            fileKey = fileKey, fileMime = fileMime, fileSize = fileSize,
            priceDelta = priceDelta,
        )
    }

    override fun serialize(encoder: Encoder, value: OrderInputValue) {
        val descriptor: SerialDescriptor = descriptor
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault is true when the format is set to encode defaults; otherwise
        // a fieldId of "" is left out. For example, a value with only fieldId = "a" set and every
        // other field null encodes as the single key fieldId.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.fieldId != "") {
            beginStructure.encodeStringElement(descriptor, 0, value.fieldId)
        }
        // The same rule holds for each nullable field: null is written only when defaults are
        // requested, so null and absent read back the same way.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.label != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor, 1, StringSerializer, value.label
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.type != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor, 2, StringSerializer, value.type
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.value != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor, 3, StringSerializer, value.value
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.fileKey != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor, 4, StringSerializer, value.fileKey
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 5) || value.fileMime != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor, 5, StringSerializer, value.fileMime
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 6) || value.fileSize != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor, 6, LongSerializer, value.fileSize
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 7) || value.priceDelta != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor, 7, DoubleSerializer, value.priceDelta
            )
        }
        beginStructure.endStructure(descriptor)
    }

    /**
     * OrderInputValue has no type parameters, so no serializers are supplied for them.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
