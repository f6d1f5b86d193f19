/*
 * Reads and writes OrderPickup as a structure with two optional, nullable elements, scheduledFor
 * and etaMinutes. deserialize walks the element indexes the decoder reports until it signals
 * completion, filling local variables that start as null, and then builds the object. serialize
 * writes each element only when it is non-null or the format asks for defaults. The descriptor
 * fixes the element order (index 0 and 1) that both directions and childSerializers rely on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import app.core.makeNullable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object OrderPickupSerializer : GeneratedSerializer<OrderPickup> {
  override val descriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.orders.OrderPickup", this, 2).apply {
    // Marking both elements optional lets input omit either key, which leaves that property null.
    addElement("scheduledFor", true)
    addElement("etaMinutes", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    makeNullable(String.serializer()),
    makeNullable(Int.serializer()),
  )

  override fun deserialize(decoder: Decoder): OrderPickup {
    var scheduledFor: String? = null
    var etaMinutes: Int? = null

    decoder.decodeStructure(descriptor) {
      while (true) {
            // Elements may arrive in any order; any index other than 0 or 1 raises
            // UnknownFieldException.
            when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break
            0 -> {
              // The current value is passed as the previous one, so a repeated key ends with its
              // last value.
              scheduledFor = decodeNullableSerializableElement(descriptor, 0, String.serializer(), scheduledFor)
            }
            1 -> {
              etaMinutes = decodeNullableSerializableElement(descriptor, 1, Int.serializer(), etaMinutes)
            }
            else -> throw UnknownFieldException(index)
          }
        }
    }

    return OrderPickup(
      scheduledFor = scheduledFor,
      etaMinutes = etaMinutes,
    )
  }

  override fun serialize(encoder: Encoder, value: OrderPickup) {
    var shouldWriteElement: Boolean

    encoder.encodeStructure(descriptor) {
      shouldWriteElement = shouldEncodeElementDefault(descriptor, 0)
      // Null values are skipped unless defaults are encoded; e.g. with Json's default settings,
      // OrderPickup(null, 15) writes only etaMinutes: 15.
      if (shouldWriteElement || value.scheduledFor != null) {
        encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.scheduledFor)
      }
      shouldWriteElement = shouldEncodeElementDefault(descriptor, 1)
      if (shouldWriteElement || value.etaMinutes != null) {
        encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.etaMinutes)
      }
    }
  }

  /**
   * No type-parameter serializers are supplied.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
