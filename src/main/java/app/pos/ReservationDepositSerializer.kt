/*
 * Serializes ReservationDeposit by implementing the internal GeneratedSerializer interface, which
 * is why the visibility checks are suppressed and the opt-ins are declared. Both directions are
 * driven by the descriptor's three optional elements, indexed 0 to 2. deserialize starts from
 * defaults and overwrites only the fields that are present. serialize skips a field equal to its
 * default unless the format asks to encode defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pos

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ReservationDepositSerializer : GeneratedSerializer<ReservationDeposit> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.lanmevia.pos.ReservationDeposit") {
            element("amountMinor", Int.serializer().descriptor, isOptional = true)
            element("currency", String.serializer().descriptor, isOptional = true)
            element("freeCancelHours", Double.serializer().nullable.descriptor, isOptional = true)
        }

    /**
     * The order must match the descriptor indices, because element serializers are looked up by
     * position.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        String.serializer(),
        Double.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): ReservationDeposit {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // These defaults apply when a field is absent and match the values that serialize treats
        // as omittable.
        var amountMinor = 0
        var currency = ""
        var freeCancelHours: Double? = null

        var shouldContinue = true
        while (shouldContinue) {
            // Indices can arrive in any order; each present index overwrites its default, and any
            // index outside 0 to 2 throws.
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> amountMinor = composite.decodeIntElement(desc, 0)
                1 -> currency = composite.decodeStringElement(desc, 1)
                // An explicit null in the input gives the same result as an absent field.
                2 -> freeCancelHours = composite.decodeNullableSerializableElement(desc, 2, Double.serializer(), freeCancelHours)
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the object so the decoder leaves the structure it opened.
        composite.endStructure(desc)
        return ReservationDeposit(amountMinor, currency, freeCancelHours)
    }

    override fun serialize(encoder: Encoder, value: ReservationDeposit) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)

        // For example, an amountMinor of 0 is written only when defaults are encoded, while 500 is
        // always written.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.amountMinor != 0)
            composite.encodeIntElement(desc, 0, value.amountMinor)

        if (composite.shouldEncodeElementDefault(desc, 1) || value.currency != "")
            composite.encodeStringElement(desc, 1, value.currency)

        // When defaults are encoded, a null freeCancelHours is written as an explicit null;
        // otherwise it is omitted.
        if (composite.shouldEncodeElementDefault(desc, 2) || value.freeCancelHours != null)
            composite.encodeNullableSerializableElement(desc, 2, Double.serializer(), value.freeCancelHours)

        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
