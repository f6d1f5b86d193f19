/*
 * Writes and reads WorkingHoursDay by hand as a two-field structure. Each field is left out at its
 * default (empty periods, closed false) unless the format asks for defaults to be encoded. Reading
 * accepts the fields in any order or not at all and fills any that are missing with the same
 * defaults. Element indices 0 and 1 in the descriptor link serialize and deserialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.voice

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [WorkingHoursDay]. Both fields are optional and are only
 * written when they differ from their defaults.
 */
@OptIn(ExperimentalSerializationApi::class)
object WorkingHoursDaySerializer : KSerializer<WorkingHoursDay> {
    /**
     * Built once and reused for both encoding and decoding.
     */
    private val periodsSerializer = ListSerializer(VoicePeriod.serializer())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.example.voice.WorkingHoursDay",
    ) {
        element("periods", periodsSerializer.descriptor, isOptional = true)
        element("closed", Boolean.serializer().descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: WorkingHoursDay) {
        val out = encoder.beginStructure(descriptor)
        // Example: with a format that skips defaults, an open day with no periods writes neither
        // field.
        if (out.shouldEncodeElementDefault(descriptor, 0) || value.periods != emptyList<VoicePeriod>()) {
            out.encodeSerializableElement(descriptor, 0, periodsSerializer, value.periods)
        }
        if (out.shouldEncodeElementDefault(descriptor, 1) || value.closed) {
            out.encodeBooleanElement(descriptor, 1, value.closed)
        }
        out.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): WorkingHoursDay {
        val input = decoder.beginStructure(descriptor)
        // Null marks that periods did not appear, so a missing field becomes an empty list.
        var periods: List<VoicePeriod>? = null
        var closed = false
        loop@ while (true) {
            // Any index other than 0, 1 or DECODE_DONE fails with UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> periods = input.decodeSerializableElement(descriptor, 0, periodsSerializer, periods)
                1 -> closed = input.decodeBooleanElement(descriptor, 1)
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed only after the loop has consumed every element.
        input.endStructure(descriptor)
        return WorkingHoursDay(
            periods = periods ?: emptyList(),
            closed = closed,
        )
    }
}
