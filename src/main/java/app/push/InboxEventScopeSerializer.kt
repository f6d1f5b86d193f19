/*
 * Reads and writes InboxEventScope as a structure of two optional strings, locationId at index 0
 * and entity at index 1. The file-wide suppression allows use of the library's internal
 * GeneratedSerializer and PluginGeneratedSerialDescriptor. deserialize records in a bit mask which
 * elements arrived and passes it to InboxEventScope's mask constructor, which fills in the rest
 * with empty strings. serialize omits elements that equal that empty default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object InboxEventScopeSerializer : GeneratedSerializer<InboxEventScope> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.auth.push.InboxEvent.Scope", this, 2).apply {
            // The second argument, true, marks the element optional, so the input may leave it
            // out.
            addElement("locationId", true)
            addElement("entity", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): InboxEventScope {
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        val input = decoder.beginStructure(descriptor)
        var shouldContinue = true
        while (shouldContinue) {
            // Elements may arrive in any order until DECODE_DONE; any index other than 0 or 1
            // throws UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> {
                    local0 = input.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    local1 = input.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // If the input holds only entity, the mask ends as 2, so the constructor sets locationId
        // to an empty string and never dereferences the null local0.
        return InboxEventScope(
            bitMask0,
            local0,
            local1,
        )
    }

    override fun serialize(encoder: Encoder, value: InboxEventScope) {
        val output = encoder.beginStructure(descriptor)
        // An element is written when the format asks for defaults or the value is not empty; a
        // Scope with locationId "" and entity "x" writes only entity.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.locationId != "") {
            output.encodeStringElement(descriptor, 0, value.locationId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.entity != "") {
            output.encodeStringElement(descriptor, 1, value.entity)
        }
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
