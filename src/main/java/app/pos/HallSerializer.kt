/*
 * Serializes Hall by hand, treating all five fields as optional and leaving defaults out.
 * serialize skips a field equal to its default unless the encoder asks for defaults. deserialize
 * accepts fields in any order, marks each one it reads in a bit field and fills missing fields
 * with the same defaults. Both directions take the elements list serializer from index 4 of
 * Hall.serializer()'s child list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pos

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

  /**
   * The opt-in is needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are
   * internal API.
   */
  @OptIn(InternalSerializationApi::class)
  object HallSerializer : GeneratedSerializer<Hall> {
    /**
     * The count 5 must match the addElement calls, and serialize, deserialize and childSerializers
     * all rely on indices 0 to 4, so reordering breaks all three.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.pos.Hall", this, 5).apply {
      // Passing true marks each element optional, so input that lacks it still decodes.
      addElement("id", true)
      addElement("name", true)
      addElement("width", true)
      addElement("height", true)
      addElement("elements", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // This is taken from (Hall.serializer() as GeneratedSerializer<*>).childSerializers(), so encoding and decoding share one list
        // serializer.
        val elementsSerializer = (Hall.serializer() as GeneratedSerializer<*>).childSerializers()[4]
        // Positions must follow the descriptor indices: two strings, then two doubles, then the
        // list.
        return arrayOf(
            String.serializer(),
            String.serializer(),
            Double.serializer(),
            Double.serializer(),
            elementsSerializer
        )
      }


    override fun serialize(encoder: Encoder, value: Hall) {
      val descriptor = descriptor
      val composite = encoder.beginStructure(descriptor)

      // id: default ""
      if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
        // With default settings an empty id writes no key at all.
        composite.encodeStringElement(descriptor, 0, value.id)
      }

      // name: default ""
      if (composite.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
        composite.encodeStringElement(descriptor, 1, value.name)
      }

      // width: default 24.0
      if (composite.shouldEncodeElementDefault(descriptor, 2) || value.width != 24.0) {
        // The comparison is exact, so 24.0 is left out while 24.5 is written.
        composite.encodeDoubleElement(descriptor, 2, value.width)
      }

      // height: default 14.0
      if (composite.shouldEncodeElementDefault(descriptor, 3) || value.height != 14.0) {
        composite.encodeDoubleElement(descriptor, 3, value.height)
      }

      // elements: default emptyList()
      if (
        composite.shouldEncodeElementDefault(descriptor, 4) ||
        value.elements != emptyList<Any>()
      ) {
        // Any empty list equals emptyList(), so an empty elements list is left out unless defaults
        // are encoded.
        composite.encodeSerializableElement(
          descriptor,
          4,
          (Hall.serializer() as GeneratedSerializer<*>).childSerializers()[4] as KSerializer<List<Any>>,
          value.elements
        )
      }

      composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Hall {
      val descriptor = descriptor
      val composite = decoder.beginStructure(descriptor)

      var id: String? = null
      var name: String? = null
      var width = 0.0
      var height = 0.0
      var elements: List<Any>? = null
      // Bits 1, 2, 4, 8 and 16 mark indices 0 to 4. For example, input with only name and width
      // gives 2 or 4 = 6 and yields Hall("", name, width, 14.0, emptyList()).
      var bitField = 0

      // A repeated scalar key is decoded again, and its later value wins.
      var index = composite.decodeElementIndex(descriptor)
      while (index != CompositeDecoder.DECODE_DONE) {
        when (index) {
          0 -> {
            id = composite.decodeStringElement(descriptor, 0)
            bitField = bitField or 1
          }

          1 -> {
            name = composite.decodeStringElement(descriptor, 1)
            bitField = bitField or 2
          }

          2 -> {
            width = composite.decodeDoubleElement(descriptor, 2)
            bitField = bitField or 4
          }

          3 -> {
            height = composite.decodeDoubleElement(descriptor, 3)
            bitField = bitField or 8
          }

          4 -> {
            elements = composite.decodeSerializableElement(
              descriptor,
              4,
              (Hall.serializer() as GeneratedSerializer<*>).childSerializers()[4] as KSerializer<List<Any>>,
              elements
            )

            bitField = bitField or 16
          }

          else -> throw UnknownFieldException(index)
        }
        index = composite.decodeElementIndex(descriptor)
      }

      // id, name and elements fall back through null checks below, while width and height have no
      // null state and use bits 4 and 8.
      composite.endStructure(descriptor)

      // Absent fields (bit clear) take Hall's defaults
      @Suppress("UNCHECKED_CAST")
      return Hall(
        id ?: "",
        name ?: "",
        if (bitField and 4 != 0) width else 24.0,
        if (bitField and 8 != 0) height else 14.0,
        elements as List<FloorElement>? ?: emptyList()
      )
    }
  }
