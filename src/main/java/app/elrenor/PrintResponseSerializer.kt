/*
 * Converts PrintResponse to and from kotlinx.serialization formats, using fixed indices 0 to 5 for
 * its six properties. The descriptor marks every element optional. deserialize starts each local
 * variable at the constructor default and overwrites it as keys arrive, while serialize omits any
 * value still equal to its default unless the format asks for defaults. As a result, output that
 * was encoded with defaults skipped decodes back to an equal object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.elrenor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object PrintResponseSerializer : GeneratedSerializer<PrintResponse> {
    /**
     * addElement order fixes the indices used by childSerializers, deserialize and serialize, so
     * all four lists must change together.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.elrenor.PrintResponse", this, 6).apply {
            addElement("ok", true)
            addElement("deduped", true)
            addElement("queued", true)
            addElement("opId", true)
            addElement("bytes", true)
            addElement("via", true)
        }

    /**
     * The three booleans and bytes use non-null serializers; only opId and via are wrapped in
     * nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSer = String.serializer()
        return arrayOf(
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            stringSer.nullable,
            Int.serializer(),
            stringSer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): PrintResponse {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)

        // Matching the constructor defaults means an absent key leaves the field at its default.
        // For example, input of just ok true yields deduped and queued false, bytes 0, and null
        // opId and via.
        var ok = false
        var deduped = false
        var queued = false
        var opId: String? = null
        var bytes = 0
        var via: String? = null

        while (true) {
            // Keys can arrive in any order, and a key that repeats overwrites its earlier value.
            when (val index = composite.decodeElementIndex(descriptor)) {
                0 -> ok =
                    composite.decodeBooleanElement(descriptor, 0)
                1 -> deduped =
                    composite.decodeBooleanElement(descriptor, 1)

                2 -> queued =
                    composite.decodeBooleanElement(descriptor, 2)

                3 -> opId =
                    composite.decodeNullableSerializableElement(
                        descriptor,
                        3,
                        String.serializer(),
                        opId,
                    )
                4 -> bytes =
                    composite.decodeIntElement(descriptor, 4)
                5 -> via =
                    composite.decodeNullableSerializableElement(
                        descriptor,
                        5,
                        String.serializer(),
                        via,
                    )

                // Stops at DECODE_DONE; any other unexpected index throws UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }

        composite.endStructure(descriptor)
        return PrintResponse(
            ok = ok,
            deduped = deduped,
            queued = queued,
            opId = opId,
            bytes = bytes,
            via = via,
        )
    }

    /**
     * Writes in index order. For example, PrintResponse(ok = true, bytes = 42) under a format that
     * skips defaults emits only ok and bytes, because deduped and queued are false and opId and
     * via are null.
     */
    override fun serialize(
        encoder: Encoder,
        value: PrintResponse,
    ) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)

        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.ok) {
            composite.encodeBooleanElement(
                descriptor,
                0,
                value.ok,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.deduped) {
            composite.encodeBooleanElement(
                descriptor,
                1,
                value.deduped,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.queued) {
            composite.encodeBooleanElement(
                descriptor,
                2,
                value.queued,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.opId != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                value.opId,
            )
        }
        // The byte count is omitted when it is 0, the same value deserialize assumes when the key
        // is missing.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.bytes != 0) {
            composite.encodeIntElement(
                descriptor,
                4,
                value.bytes,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.via != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer(),
                value.via,
            )
        }
        composite.endStructure(descriptor)
    }
}
