/*
 * Decodes and encodes OpenShiftsResponse by hand as a one-field structure, reusing the
 * plugin-generated serializer for the shifts list; the suppression lets the file reach
 * kotlinx.serialization internals such as GeneratedSerializer and PluginGeneratedSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// The plugin's serializer of the shifts list, read from the built @Serializable class.
@Suppress("UNCHECKED_CAST")
private val OpenShiftsResponse.Companion.childSerializers get() = (OpenShiftsResponse.serializer() as GeneratedSerializer<*>).childSerializers() as Array<KSerializer<Any?>>

@OptIn(InternalSerializationApi::class)
internal object `OpenShiftsResponseSerializer` : GeneratedSerializer<OpenShiftsResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.OpenShiftsResponse", this, 1).apply {
            // The true flag marks shifts as optional, so input without that key still decodes.
            addElement("shifts", true)
        }

    // The single child serializer is taken from the generated serializer, so list elements are
    // handled exactly as the plugin would handle them.
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(OpenShiftsResponse.childSerializers[0])

    override fun deserialize(decoder: Decoder): OpenShiftsResponse {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val serializers = OpenShiftsResponse.childSerializers
        var shifts: List<CashShift>? = null
        var complete = true
        // Reads element indices until DECODE_DONE; a repeated shifts key is decoded again with the
        // earlier value passed in, and any index other than 0 throws UnknownFieldException.
        while (complete) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> complete = false
                0 -> shifts = input.decodeSerializableElement(descriptor, 0, serializers[0], shifts) as List<CashShift>
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A missing shifts field yields an empty list rather than null.
        return OpenShiftsResponse(shifts ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: OpenShiftsResponse) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // An empty list is skipped unless the format asks for defaults to be encoded, which
        // matches the decoder's empty-list default.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.shifts != emptyList<CashShift>()) {
            output.encodeSerializableElement(descriptor, 0, OpenShiftsResponse.childSerializers[0], value.shifts)
        }
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
