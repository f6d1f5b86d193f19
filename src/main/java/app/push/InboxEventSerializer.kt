/*
 * Reads and writes InboxEvent as a seven-element structure. Only eventId is required; every other
 * element has an empty default. deserialize stores each element in a nullable local and sets one
 * bit per index in a mask. It then throws if eventId's bit is missing and builds the event with
 * defaults for the rest. serialize always writes eventId, and writes each other element only when
 * it differs from its default or the format asks for defaults. Scope uses
 * InboxEventScopeSerializer and data uses a map serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

public object InboxEventSerializer : GeneratedSerializer<InboxEvent> {
    /**
     * A single string-to-string map serializer is shared by childSerializers, deserialize and
     * serialize.
     */
    private val dataSerializer = MapSerializer(String.serializer(), String.serializer())

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.auth.push.InboxEvent", this, 7).apply {
            // false makes eventId required; deserialize enforces this itself through bit 1 of the
            // mask.
            addElement("eventId", false)
            addElement("type", true)
            addElement("createdAt", true)
            addElement("scope", true)
            addElement("priority", true)
            addElement("collapseKey", true)
            addElement("data", true)
        }

    /** The order must match element indexes 0 to 6. */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        InboxEventScopeSerializer,
        String.serializer(),
        String.serializer(),
        dataSerializer,
    )

    override fun deserialize(decoder: Decoder): InboxEvent {
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: InboxEventScope? = null
        var local4: String? = null
        var local5: String? = null
        var local6: Map<String, String>? = null
        val input = decoder.beginStructure(descriptor)
        var shouldContinue = true
        while (shouldContinue) {
            // Elements may arrive in any order; an index outside 0 to 6 throws
            // UnknownFieldException.
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> {
                    local0 = input.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    local1 = input.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }

                2 -> {
                    local2 = input.decodeStringElement(descriptor, 2)
                    // Each index sets bit 1 shl index: index 2 sets 4, and index 6 sets 64.
                    bitMask0 = bitMask0 or 4
                }

                3 -> {
                    // The earlier value is passed in; it is null unless this element has already
                    // appeared.
                    local3 = input.decodeSerializableElement(descriptor, 3, InboxEventScopeSerializer, local3)
                    bitMask0 = bitMask0 or 8
                }

                4 -> {
                    local4 = input.decodeStringElement(descriptor, 4)
                    bitMask0 = bitMask0 or 16
                }

                5 -> {
                    local5 = input.decodeStringElement(descriptor, 5)
                    bitMask0 = bitMask0 or 32
                }

                6 -> {
                    local6 = input.decodeSerializableElement(descriptor, 6, dataSerializer, local6)
                    bitMask0 = bitMask0 or 64
                }

                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Only eventId is required; every element not read keeps its default.
        if (bitMask0 and 1 != 1) throwMissingFieldException(bitMask0, 1, descriptor)
        // For input with only eventId and priority, the mask is 1 or 16 = 17, which passes; the
        // event then gets empty strings, an empty Scope and an empty map.
        return InboxEvent(
            local0!!,
            local1 ?: "",
            local2 ?: "",
            local3 ?: InboxEventScope(),
            local4 ?: "",
            local5 ?: "",
            local6 ?: emptyMap(),
        )
    }

    override fun serialize(encoder: Encoder, value: InboxEvent) {
        val output = encoder.beginStructure(descriptor)
        // eventId has no default, so it is always written.
        output.encodeStringElement(descriptor, 0, value.eventId)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.type != "") {
            output.encodeStringElement(descriptor, 1, value.type)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.createdAt != "") {
            output.encodeStringElement(descriptor, 2, value.createdAt)
        }
        // Data-class equality means a Scope with both strings empty is left out, just like the
        // default.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.scope != InboxEventScope()) {
            output.encodeSerializableElement(descriptor, 3, InboxEventScopeSerializer, value.scope)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.priority != "") {
            output.encodeStringElement(descriptor, 4, value.priority)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.collapseKey != "") {
            output.encodeStringElement(descriptor, 5, value.collapseKey)
        }
        // Map equality compares contents, so any empty map is left out.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.data != emptyMap<String, String>()) {
            output.encodeSerializableElement(descriptor, 6, dataSerializer, value.data)
        }
        output.endStructure(descriptor)
    }

    /**
     * Empty because InboxEvent has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
