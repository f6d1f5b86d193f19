/*
 * Converts a RegisteredToken to and from a seven-element structure made of six strings and the
 * long atMs. serialize writes the elements in index order, while deserialize reads them in
 * whatever order the decoder reports and then builds the token. The descriptor, the child
 * serializer array and both methods must agree on the index positions 0 to 6.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/** Serializer for [RegisteredToken]. */
object RegisteredSerializer : GeneratedSerializer<RegisteredToken> {
    /**
     * Declares seven elements, each marked as not optional (false); their indices are the ones
     * serialize and deserialize use.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.auth.push.Registered", this, 7).apply {
            addElement("identity", false)
            addElement("ownerId", false)
            addElement("installationId", false)
            addElement("surface", false)
            addElement("provider", false)
            addElement("token", false)
            addElement("atMs", false)
        }

    /**
     * The order matches the descriptor indices: positions 0 to 5 take StringSerializer and
     * position 6 takes LongSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, StringSerializer, StringSerializer, StringSerializer,
        StringSerializer, StringSerializer, LongSerializer,
    )

    override fun serialize(encoder: Encoder, value: RegisteredToken) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.identity)
        output.encodeStringElement(descriptor, 1, value.ownerId)
        output.encodeStringElement(descriptor, 2, value.installationId)
        output.encodeStringElement(descriptor, 3, value.surface)
        output.encodeStringElement(descriptor, 4, value.provider)
        output.encodeStringElement(descriptor, 5, value.token)
        output.encodeLongElement(descriptor, 6, value.atMs)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): RegisteredToken {
        val input = decoder.beginStructure(descriptor)
        var identity: String? = null
        var ownerId: String? = null
        var installationId: String? = null
        var surface: String? = null
        var provider: String? = null
        var token: String? = null
        // atMs starts at 0, so input that never reports index 6 decodes with atMs 0 rather than
        // failing.
        var atMs = 0L
        while (true) {
            // Loops until DECODE_DONE; an index outside 0..6 throws UnknownFieldException, and a
            // repeated index overwrites the earlier value.
            when (val idx = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> identity = input.decodeStringElement(descriptor, 0)
                1 -> ownerId = input.decodeStringElement(descriptor, 1)
                2 -> installationId = input.decodeStringElement(descriptor, 2)
                3 -> surface = input.decodeStringElement(descriptor, 3)
                4 -> provider = input.decodeStringElement(descriptor, 4)
                5 -> token = input.decodeStringElement(descriptor, 5)
                6 -> atMs = input.decodeLongElement(descriptor, 6)
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        // Each string field uses !!, so input lacking any of the six strings throws
        // NullPointerException instead of producing a token.
        return RegisteredToken(
            identity = identity!!, ownerId = ownerId!!, installationId = installationId!!,
            surface = surface!!, provider = provider!!, token = token!!, atMs = atMs,
        )
    }

    // No type parameters.
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
