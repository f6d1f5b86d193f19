/*
 * Reads and writes GuestConversation in any kotlinx.serialization format by hand, over a
 * descriptor of 13 optional elements. deserialize takes elements in whatever order the decoder
 * yields them and sets one bit per element it reads. It then builds the object, filling each
 * element not read with its default: an empty string, "open" for status, GuestVisitor(), an empty
 * list or 0. serialize writes a property only when it differs from that same default or the
 * encoder asks for defaults. The descriptor order, childSerializers, both when/if chains and the
 * constructor arguments all share indices 0–12 and must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.guest

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
object GuestConversationSerializer : kotlinx.serialization.internal.GeneratedSerializer<GuestConversation> {
	/**
	 * Built once and reused for index 6 by childSerializers, deserialize and serialize.
	 */
	private val labelsSerializer = ListSerializer(GuestChatLabel.serializer())

	/**
	 * Built once and reused for index 11 in the same three places.
	 */
	private val messagesSerializer = ListSerializer(GuestMessage.serializer())

	/**
	 * The order of addElement calls fixes each element's index. The names are the keys in the
	 * input and output. Passing true marks every element optional, so input that lacks one still
	 * decodes.
	 */
	public override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
	    kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.lanmevia.chat.guest.GuestConversation",
	    this, 13).apply {
	        addElement("conversationId", true)
		addElement("domain", true)
		addElement("locationId", true)
		addElement("status", true)
		addElement("visitor", true)
		addElement("assignee", true)
		addElement("labels", true)
		addElement("snoozedUntil", true)
		addElement("unreadByOperator", true)
		addElement("createdAt", true)
		addElement("lastActivityAt", true)
		addElement("messages", true)
		addElement("mediaBaseUrl", true)
	}

	/**
	 * Returns one serializer per index in descriptor order: 4 is GuestVisitor, 6 and 11 are lists,
	 * 8 is Int and the rest are String.
	 */
	public override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
	    return arrayOf(String.serializer(),
	    String.serializer(),
	    String.serializer(),
	    String.serializer(),
	    GuestVisitor.serializer(),
	    String.serializer(), labelsSerializer,
	    String.serializer(),
	    Int.serializer(),
	    String.serializer(),
	    String.serializer(), messagesSerializer,
	    String.serializer())
	}

	/**
	 * Fills one local per element, then builds the object in a single constructor call.
	 */
	public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): GuestConversation {
	    val `input` = decoder.beginStructure(descriptor)
	    val `output`: GuestConversation
	    var local0: String? = null
	    var local1: String? = null
	    var local2: String? = null
	    var local3: String? = null
	    var local4: GuestVisitor? = null
	    var local5: String? = null
	    var local6: List<GuestChatLabel>? = null
	    var local7: String? = null
	    var local8: Int? = null
	    var local9: String? = null
	    var local10: String? = null
	    var local11: List<GuestMessage>? = null
	    var local12: String? = null
	    // One bit per element that was present in the input
	    var bitMask0 = 0
	    // decodeElementIndex returns the next element present in the input, or DECODE_DONE. For
	    // input {"status":"closed","unreadByOperator":3}, index 3 sets bit 8 and index 8 sets bit
	    // 256, so bitMask0 ends as 264.
	    loop@while (true) {
	        val decodeElementIndex = `input`.decodeElementIndex(descriptor)
	        when (decodeElementIndex) {
	            kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> {
	                break@loop
	            }

	            0 -> {
	                // Each branch ORs in 1 shl its index, so bit n is set only after local n has
	                // been assigned.
	                local0 = `input`.decodeStringElement(descriptor, 0)
	                bitMask0 = bitMask0 or 1
	            }

	            1 -> {
	                local1 = `input`.decodeStringElement(descriptor, 1)
	                bitMask0 = bitMask0 or 2
	            }

	            2 -> {
	                local2 = `input`.decodeStringElement(descriptor, 2)
	                bitMask0 = bitMask0 or 4
	            }

	            3 -> {
	                local3 = `input`.decodeStringElement(descriptor, 3)
	                bitMask0 = bitMask0 or 8
	            }

	            4 -> {
	                // Passes any value already read for this key as the previous value, which the
	                // format may merge with or replace.
	                local4 = `input`.decodeSerializableElement(descriptor, 4, GuestVisitor.serializer(), local4)
	                bitMask0 = bitMask0 or 16
	            }

	            5 -> {
	                local5 = `input`.decodeStringElement(descriptor, 5)
	                bitMask0 = bitMask0 or 32
	            }

	            6 -> {
	                local6 =
	                    `input`.decodeSerializableElement(descriptor, 6, labelsSerializer, local6)
	                bitMask0 = bitMask0 or 64
	            }

	            7 -> {
	                local7 = `input`.decodeStringElement(descriptor, 7)
	                bitMask0 = bitMask0 or 128
	            }

	            8 -> {
	                // Reads the element as an Int. Input that is not a number fails inside the
	                // decoder.
	                local8 = `input`.decodeIntElement(descriptor, 8)
	                bitMask0 = bitMask0 or 256
	            }

	            9 -> {
	                local9 = `input`.decodeStringElement(descriptor, 9)
	                bitMask0 = bitMask0 or 512
	            }

	            10 -> {
	                local10 = `input`.decodeStringElement(descriptor, 10)
	                bitMask0 = bitMask0 or 1024
	            }

	            11 -> {
	                local11 =
	                    `input`.decodeSerializableElement(descriptor, 11, messagesSerializer, local11)
	                bitMask0 = bitMask0 or 2048
	            }

	            12 -> {
	                local12 = `input`.decodeStringElement(descriptor, 12)
	                bitMask0 = bitMask0 or 4096
	            }

	            else -> throw
	                    // An index outside 0–12 does not belong to this descriptor and aborts
	                    // decoding.
	                    kotlinx.serialization.UnknownFieldException(decodeElementIndex)
	        }
	    }
	    // Closes the structure before the object is built, so the decoder can finish reading its
	    // own input first.
	    `input`.endStructure(descriptor)
	    // Arguments are positional and must follow the GuestConversation constructor order. Each
	    // !! runs only when its bit is set, and the bit is set right after the local is assigned.
	    // With mask 264, status is "closed" and unreadByOperator is 3, while every other property
	    // gets its default: "" for the strings, GuestVisitor() for visitor and empty lists for
	    // labels and messages.
	    `output` = GuestConversation(if (((bitMask0 and 1) == 0)) "" else
	            local0!!, if (((bitMask0 and 2) == 0)) "" else
	            local1!!, if (((bitMask0 and 4) == 0)) "" else
	            local2!!, if (((bitMask0 and 8) == 0)) "open" else
	            local3!!, if (((bitMask0 and 16) == 0))
	            GuestVisitor()
	        else local4!!, if (((bitMask0 and 32) == 0)) "" else
	            local5!!, if (((bitMask0 and 64) == 0))
	            kotlin.collections.emptyList<GuestChatLabel>()
	        else local6!!, if (((bitMask0 and 128) == 0)) "" else
	            local7!!, if (((bitMask0 and 256) == 0)) 0 else
	            local8!!, if (((bitMask0 and 512) == 0)) "" else
	            local9!!, if (((bitMask0 and 1024) == 0)) "" else
	            local10!!, if (((bitMask0 and 2048) == 0))
	            kotlin.collections.emptyList<GuestMessage>()
	        else local11!!, if (((bitMask0 and 4096) == 0)) "" else
	            local12!!)
	    return `output`
	}

	/**
	 * Skips each element equal to its default unless shouldEncodeElementDefault says the format
	 * wants defaults written. A status of "open" is then omitted, while "closed" is written.
	 */
	public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, 
			`value`: GuestConversation) {
	    val `$output` = encoder.beginStructure(descriptor)
	    if (`$output`.shouldEncodeElementDefault(descriptor, 0) || !(`value`.conversationId == "")) {
	        `$output`.encodeStringElement(descriptor, 0, `value`.conversationId)
	    }
	    if (`$output`.shouldEncodeElementDefault(descriptor, 1) || !(`value`.domain == "")) {
	        `$output`.encodeStringElement(descriptor, 1, `value`.domain)
	    }
	    if (`$output`.shouldEncodeElementDefault(descriptor, 2) || !(`value`.locationId == "")) {
	        `$output`.encodeStringElement(descriptor, 2, `value`.locationId)
	    }
	    // The default compared here must match the "open" fallback in deserialize. Otherwise an
	    // omitted status would decode to a different value.
	    if (`$output`.shouldEncodeElementDefault(descriptor, 3) || !(`value`.status == "open")) {
	        `$output`.encodeStringElement(descriptor, 3, `value`.status)
	    }
	    // Compares against a new GuestVisitor() through its equals, so a visitor equal to that
	    // instance is left out.
	    if (`$output`.shouldEncodeElementDefault(descriptor, 4) || !(`value`.visitor ==
	            GuestVisitor())) {
	        `$output`.encodeSerializableElement(descriptor, 4, GuestVisitor.serializer(), `value`.visitor)
	    }
	    if (`$output`.shouldEncodeElementDefault(descriptor, 5) || !(`value`.assignee == "")) {
	        `$output`.encodeStringElement(descriptor, 5, `value`.assignee)
	    }
	    // Uses list equality, so any empty labels list counts as the default and is omitted.
	    if (`$output`.shouldEncodeElementDefault(descriptor, 6) || !(`value`.labels ==
	            kotlin.collections.emptyList<GuestChatLabel>())) {
	        `$output`.encodeSerializableElement(descriptor, 6, labelsSerializer, `value`.labels)
	    }
	    if (`$output`.shouldEncodeElementDefault(descriptor, 7) || !(`value`.snoozedUntil == "")) {
	        `$output`.encodeStringElement(descriptor, 7, `value`.snoozedUntil)
	    }
	    // A count of 0 is omitted and decodes back to 0.
	    if (`$output`.shouldEncodeElementDefault(descriptor, 8) || !(`value`.unreadByOperator == 0)) {
	        `$output`.encodeIntElement(descriptor, 8, `value`.unreadByOperator)
	    }
	    if (`$output`.shouldEncodeElementDefault(descriptor, 9) || !(`value`.createdAt == "")) {
	        `$output`.encodeStringElement(descriptor, 9, `value`.createdAt)
	    }
	    if (`$output`.shouldEncodeElementDefault(descriptor, 10) || !(`value`.lastActivityAt == "")) {
	        `$output`.encodeStringElement(descriptor, 10, `value`.lastActivityAt)
	    }
	    // An empty messages list is omitted, which matches the emptyList fallback in deserialize.
	    if (`$output`.shouldEncodeElementDefault(descriptor, 11) || !(`value`.messages ==
	            kotlin.collections.emptyList<GuestMessage>())) {
	        `$output`.encodeSerializableElement(descriptor, 11, messagesSerializer, `value`.messages)
	    }
	    if (`$output`.shouldEncodeElementDefault(descriptor, 12) || !(`value`.mediaBaseUrl == "")) {
	        `$output`.encodeStringElement(descriptor, 12, `value`.mediaBaseUrl)
	    }
	    // Closes the structure only after all 13 elements have been checked.
	    `$output`.endStructure(descriptor)
	}

	/**
	 * GuestConversation has no type parameters, so the array is empty.
	 */
	override fun typeParametersSerializers():
	        kotlin.Array<kotlinx.serialization.KSerializer<*>> {
	    return emptyArray()
	}
}
