/*
 * Maps OrderItem to and from a 25-element structure in which only lineId and itemId are required,
 * using internal library API that the file-level Suppress opens up. OrderItemFieldSerializers
 * takes the element serializers for the collection-typed fields from OrderItem.serializer(), and
 * OrderItemSerializer reuses them by index in childSerializers, deserialize and serialize.
 * Decoding records each element it sees as one bit in an Int, checks the two required bits once
 * the structure is closed, and picks a default for each unseen element. Encoding mirrors those
 * defaults by skipping an element whose value equals its default, unless the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import app.core.makeNullable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes OrderItem as a structure of 25 elements. An element's index must agree in four
 * places: its addElement position, its slot in childSerializers, its when branch in deserialize
 * and its bit in bitMask0 (1 shl index).
 */
// The plugin's serializers of OrderItem's elements, each typed as the caller needs it.
private object OrderItemFieldSerializers {
  /**
   * Built once, on first use of this object, from the childSerializers of whatever
   * OrderItem.serializer() returns; the cast throws ClassCastException if that serializer is not a
   * GeneratedSerializer.
   */
  private val all = (OrderItem.serializer() as GeneratedSerializer<*>).childSerializers()
  /**
   * The cast to KSerializer<T> is not checked at runtime, so asking for the wrong T fails only
   * later, when a value of the wrong type passes through; an index outside the array throws
   * ArrayIndexOutOfBoundsException. Callers here use 6, 7, 8, 10, 11, 12 and 17, the
   * collection-typed elements.
   */
  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(index: Int): KSerializer<T> = all[index] as KSerializer<T>
}
/**
 * Attaches the lookup to OrderItem's companion so call sites can read
 * OrderItem.fieldSerializers[6]; because the property is private, only this file sees it.
 */
private val OrderItem.Companion.fieldSerializers get() = OrderItemFieldSerializers

/**
 * As an object, it builds its descriptor once on initialization and uses that same descriptor for
 * every deserialize and serialize call.
 */
internal object OrderItemSerializer : GeneratedSerializer<OrderItem> {
  /**
   * Declares the 25 elements in index order. lineId and itemId pass false as the optional flag,
   * matching the required mask 3 checked in deserialize, and every other element is optional.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.lanmevia.orders.OrderItem", this, 25).also { desc ->
        desc.addElement("lineId", false)
        // itemId is the second required element, with presence bit 2; together with lineId's bit
        // 1, this gives the required mask of 3.
        desc.addElement("itemId", false)
        desc.addElement("itemName", true)
        desc.addElement("quantity", true)
        desc.addElement("soldByWeight", true)
        desc.addElement("variantId", true)
        desc.addElement("variants", true)
        desc.addElement("addons", true)
        desc.addElement("modifiers", true)
        desc.addElement("itemPrice", true)
        desc.addElement("variantPrices", true)
        desc.addElement("addonPrices", true)
        desc.addElement("modifierPrices", true)
        desc.addElement("totalPrice", true)
        desc.addElement("workflowStatus", true)
        desc.addElement("locked", true)
        desc.addElement("completed", true)
        desc.addElement("inputValues", true)
        desc.addElement("note", true)
        desc.addElement("readyAt", true)
        desc.addElement("course", true)
        desc.addElement("held", true)
        desc.addElement("firedAt", true)
        desc.addElement("addedAt", true)
        // guestNo has index 24, the highest, so its presence bit is 1 shl 24 = 16777216, the last
        // constant tested when OrderItem is built.
        desc.addElement("guestNo", true)
      }

  /**
   * Slots follow element order. Only lineId and itemId (String) and quantity, itemPrice and
   * totalPrice (Double) are left unwrapped, matching the elements that deserialize reads with
   * decodeStringElement or decodeDoubleElement. Every other slot goes through makeNullable,
   * including the collection serializers borrowed by index.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          String.serializer(),
          String.serializer(),
          makeNullable(String.serializer()),
          Double.serializer(),
          makeNullable(Boolean.serializer()),
          makeNullable(String.serializer()),
          makeNullable(OrderItem.fieldSerializers.get<Any>(6)),
          // <- variants (fieldSerializers[6])
          makeNullable(OrderItem.fieldSerializers.get<Any>(7)),
          // <- addons (fieldSerializers[7])
          makeNullable(OrderItem.fieldSerializers.get<Any>(8)),
          // <- modifiers (fieldSerializers[8])
          Double.serializer(),
          makeNullable(OrderItem.fieldSerializers.get<Any>(10)),
          // <- variantPrices (fieldSerializers[10])
          makeNullable(OrderItem.fieldSerializers.get<Any>(11)),
          // <- addonPrices (fieldSerializers[11])
          makeNullable(OrderItem.fieldSerializers.get<Any>(12)),
          // <- modifierPrices (fieldSerializers[12])
          Double.serializer(),
          makeNullable(String.serializer()),
          makeNullable(Boolean.serializer()),
          makeNullable(Boolean.serializer()),
          makeNullable(OrderItem.fieldSerializers.get<Any>(17)),
          // <- inputValues (fieldSerializers[17])
          makeNullable(String.serializer()),
          makeNullable(String.serializer()),
          makeNullable(Int.serializer()),
          makeNullable(Boolean.serializer()),
          makeNullable(String.serializer()),
          makeNullable(String.serializer()),
          makeNullable(Int.serializer()))

  /**
   * Reads elements into one nullable local per index, in whatever order the decoder reports them,
   * then builds the OrderItem. A local stays null both when its key is absent and when the key
   * carried null, so bitMask0 is what tells an unread element from a read one.
   */
  override fun deserialize(decoder: Decoder): OrderItem {
    val dec: CompositeDecoder = decoder.beginStructure(descriptor)
    // Presence bits: bit i is set once element i has been read, so bits 0 to 24 are in use out of
    // the 32 an Int holds. Example: an input with lineId, itemId and quantity gives 1 + 2 + 8 =
    // 11.
    var bitMask0 = 0
    var local0: String? = null
    var local1: String? = null
    var local2: String? = null
    var local3: Double? = null
    var local4: Boolean? = null
    var local5: String? = null
    var local6: Map<*, *>? = null
    var local7: List<*>? = null
    var local8: Map<*, *>? = null
    var local9: Double? = null
    var local10: Map<*, *>? = null
    var local11: Map<*, *>? = null
    var local12: Map<*, *>? = null
    var local13: Double? = null
    var local14: String? = null
    var local15: Boolean? = null
    var local16: Boolean? = null
    var local17: List<*>? = null
    var local18: String? = null
    var local19: String? = null
    var local20: Int? = null
    var local21: Boolean? = null
    var local22: String? = null
    var local23: String? = null
    var local24: Int? = null
    // Loops until the decoder returns DECODE_DONE, and an index outside 0..24 throws
    // UnknownFieldException. A key seen twice is read again, overwriting its local and setting the
    // same bit again.
    loop@ while (true) {
      val index: Int = dec.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> break@loop
        // lineId is read with decodeStringElement, which returns a non-null String, so once the
        // required check passes, the cast on local0 cannot meet null.
        0 -> {
          local0 =
              dec.decodeStringElement(
                  descriptor = descriptor,
                  index = 0,
              )
          bitMask0 = bitMask0 or (1 shl 0)
        }
        1 -> {
          local1 =
              dec.decodeStringElement(
                  descriptor = descriptor,
                  index = 1,
              )
          bitMask0 = bitMask0 or (1 shl 1)
        }
        // Nullable elements pass their current local as previousValue, so a repeated key is
        // decoded with the earlier result available to the deserializer.
        2 -> {
          local2 =
              dec.decodeNullableSerializableElement<String>(
                  descriptor = descriptor,
                  index = 2,
                  deserializer = String.serializer(),
                  previousValue = local2,
              )
          bitMask0 = bitMask0 or (1 shl 2)
        }
        // The default of 1.0 applies only when bit 3 is unset: an absent key gives 1.0, while any
        // number actually read, 0.0 included, is kept as read.
        3 -> {
          local3 =
              dec.decodeDoubleElement(
                  descriptor = descriptor,
                  index = 3,
              )
          bitMask0 = bitMask0 or (1 shl 3)
        }
        4 -> {
          local4 =
              dec.decodeNullableSerializableElement<Boolean>(
                  descriptor = descriptor,
                  index = 4,
                  deserializer = Boolean.serializer(),
                  previousValue = local4,
              )
          bitMask0 = bitMask0 or (1 shl 4)
        }
        5 -> {
          local5 =
              dec.decodeNullableSerializableElement<String>(
                  descriptor = descriptor,
                  index = 5,
                  deserializer = String.serializer(),
                  previousValue = local5,
              )
          bitMask0 = bitMask0 or (1 shl 5)
        }
        // Collection elements take their deserializer from OrderItem.fieldSerializers at the same
        // index. The local is star-projected, and the full element types are restored by unchecked
        // casts when OrderItem is built.
        6 -> {
          local6 =
              dec.decodeNullableSerializableElement<Map<*, *>>(
                  descriptor = descriptor,
                  index = 6,
                  deserializer = OrderItem.fieldSerializers[6],
                  previousValue = local6,
              )
          // Bit 6 has the value 64, which is the constant tested for variants when the result is
          // assembled.
          bitMask0 = bitMask0 or (1 shl 6)
        }
        7 -> {
          local7 =
              dec.decodeNullableSerializableElement<List<*>>(
                  descriptor = descriptor,
                  index = 7,
                  deserializer = OrderItem.fieldSerializers[7],
                  previousValue = local7,
              )
          bitMask0 = bitMask0 or (1 shl 7)
        }
        8 -> {
          local8 =
              dec.decodeNullableSerializableElement<Map<*, *>>(
                  descriptor = descriptor,
                  index = 8,
                  deserializer = OrderItem.fieldSerializers[8],
                  previousValue = local8,
              )
          bitMask0 = bitMask0 or (1 shl 8)
        }
        9 -> {
          local9 =
              dec.decodeDoubleElement(
                  descriptor = descriptor,
                  index = 9,
              )
          bitMask0 = bitMask0 or (1 shl 9)
        }
        10 -> {
          local10 =
              dec.decodeNullableSerializableElement<Map<*, *>>(
                  descriptor = descriptor,
                  index = 10,
                  deserializer = OrderItem.fieldSerializers[10],
                  previousValue = local10,
              )
          bitMask0 = bitMask0 or (1 shl 10)
        }
        11 -> {
          local11 =
              dec.decodeNullableSerializableElement<Map<*, *>>(
                  descriptor = descriptor,
                  index = 11,
                  deserializer = OrderItem.fieldSerializers[11],
                  previousValue = local11,
              )
          bitMask0 = bitMask0 or (1 shl 11)
        }
        12 -> {
          local12 =
              dec.decodeNullableSerializableElement<Map<*, *>>(
                  descriptor = descriptor,
                  index = 12,
                  deserializer = OrderItem.fieldSerializers[12],
                  previousValue = local12,
              )
          bitMask0 = bitMask0 or (1 shl 12)
        }
        13 -> {
          local13 =
              dec.decodeDoubleElement(
                  descriptor = descriptor,
                  index = 13,
              )
          bitMask0 = bitMask0 or (1 shl 13)
        }
        14 -> {
          local14 =
              dec.decodeNullableSerializableElement<String>(
                  descriptor = descriptor,
                  index = 14,
                  deserializer = String.serializer(),
                  previousValue = local14,
              )
          bitMask0 = bitMask0 or (1 shl 14)
        }
        15 -> {
          local15 =
              dec.decodeNullableSerializableElement<Boolean>(
                  descriptor = descriptor,
                  index = 15,
                  deserializer = Boolean.serializer(),
                  previousValue = local15,
              )
          bitMask0 = bitMask0 or (1 shl 15)
        }
        16 -> {
          local16 =
              dec.decodeNullableSerializableElement<Boolean>(
                  descriptor = descriptor,
                  index = 16,
                  deserializer = Boolean.serializer(),
                  previousValue = local16,
              )
          bitMask0 = bitMask0 or (1 shl 16)
        }
        17 -> {
          local17 =
              dec.decodeNullableSerializableElement<List<*>>(
                  descriptor = descriptor,
                  index = 17,
                  deserializer = OrderItem.fieldSerializers[17],
                  previousValue = local17,
              )
          // inputValues is the one list whose elements are not plain strings; the unchecked cast
          // at construction turns it into List<OrderInputValue>?.
          bitMask0 = bitMask0 or (1 shl 17)
        }
        18 -> {
          local18 =
              dec.decodeNullableSerializableElement<String>(
                  descriptor = descriptor,
                  index = 18,
                  deserializer = String.serializer(),
                  previousValue = local18,
              )
          bitMask0 = bitMask0 or (1 shl 18)
        }
        19 -> {
          local19 =
              dec.decodeNullableSerializableElement<String>(
                  descriptor = descriptor,
                  index = 19,
                  deserializer = String.serializer(),
                  previousValue = local19,
              )
          bitMask0 = bitMask0 or (1 shl 19)
        }
        20 -> {
          local20 =
              dec.decodeNullableSerializableElement<Int>(
                  descriptor = descriptor,
                  index = 20,
                  deserializer = Int.serializer(),
                  previousValue = local20,
              )
          bitMask0 = bitMask0 or (1 shl 20)
        }
        21 -> {
          local21 =
              dec.decodeNullableSerializableElement<Boolean>(
                  descriptor = descriptor,
                  index = 21,
                  deserializer = Boolean.serializer(),
                  previousValue = local21,
              )
          bitMask0 = bitMask0 or (1 shl 21)
        }
        22 -> {
          local22 =
              dec.decodeNullableSerializableElement<String>(
                  descriptor = descriptor,
                  index = 22,
                  deserializer = String.serializer(),
                  previousValue = local22,
              )
          bitMask0 = bitMask0 or (1 shl 22)
        }
        23 -> {
          local23 =
              dec.decodeNullableSerializableElement<String>(
                  descriptor = descriptor,
                  index = 23,
                  deserializer = String.serializer(),
                  previousValue = local23,
              )
          bitMask0 = bitMask0 or (1 shl 23)
        }
        24 -> {
          local24 =
              dec.decodeNullableSerializableElement<Int>(
                  descriptor = descriptor,
                  index = 24,
                  deserializer = Int.serializer(),
                  previousValue = local24,
              )
          // guestNo's branch is the last. An element at index 25 would also need its own local,
          // bit 1 shl 25, a default in the construction below and a matching check in serialize.
          bitMask0 = bitMask0 or (1 shl 24)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // The structure is closed before the required check, so the whole input is consumed first and
    // the missing-field error reflects every key that was present.
    dec.endStructure(descriptor)
    // lineId and itemId are required
    if ((3 and bitMask0) != 3) throwMissingFieldException(bitMask0, 3, descriptor)
    // Each optional field is taken from its local only if its bit (1 shl index) is set; otherwise
    // it gets its default: 1.0 for quantity, 0.0 for itemPrice and totalPrice, and null for the
    // rest. The generic casts on collection locals are unchecked, so a wrong element type surfaces
    // only where the list or map is used. Example: bitMask0 = 11 gives itemName null, since 4 and
    // 11 is 0, and takes quantity from local3, since 8 and 11 is 8.
    return OrderItem(
        lineId = local0 as String,
        itemId = local1 as String,
        itemName =
            if ((4 and bitMask0) != 0) local2
            else null,
        quantity =
            if ((8 and bitMask0) != 0) local3 as Double
            else 1.0,
        soldByWeight =
            if ((16 and bitMask0) != 0) local4
            else null,
        variantId =
            if ((32 and bitMask0) != 0) local5
            else null,
        variants =
            if ((64 and bitMask0) != 0) local6 as Map<String, String>?
            else null,
        addons =
            if ((128 and bitMask0) != 0) local7 as List<String>?
            else null,
        modifiers =
            if ((256 and bitMask0) != 0) local8 as Map<String, List<String>>?
            else null,
        itemPrice =
            if ((512 and bitMask0) != 0) local9 as Double
            else 0.0,
        variantPrices =
            if ((1024 and bitMask0) != 0) local10 as Map<String, Double>?
            else null,
        addonPrices =
            if ((2048 and bitMask0) != 0) local11 as Map<String, Double>?
            else null,
        modifierPrices =
            if ((4096 and bitMask0) != 0) local12 as Map<String, Double>?
            else null,
        totalPrice =
            if ((8192 and bitMask0) != 0) local13 as Double
            else 0.0,
        workflowStatus =
            if ((16384 and bitMask0) != 0) local14
            else null,
        locked =
            if ((32768 and bitMask0) != 0) local15
            else null,
        completed =
            if ((65536 and bitMask0) != 0) local16
            else null,
        inputValues =
            if ((131072 and bitMask0) != 0) local17 as List<OrderInputValue>?
            else null,
        note =
            if ((262144 and bitMask0) != 0) local18
            else null,
        readyAt =
            if ((524288 and bitMask0) != 0) local19
            else null,
        course =
            if ((1048576 and bitMask0) != 0) local20
            else null,
        held =
            if ((2097152 and bitMask0) != 0) local21
            else null,
        firedAt =
            if ((4194304 and bitMask0) != 0) local22
            else null,
        addedAt =
            if ((8388608 and bitMask0) != 0) local23
            else null,
        guestNo =
            if ((16777216 and bitMask0) != 0) local24
            else null)
  }

  /**
   * Writes elements in index order, with lineId and itemId always written. Every other element is
   * written only when shouldEncodeElementDefault(descriptor, index) is true or its value differs
   * from the default that deserialize fills in. As a result, decoding restores skipped fields to
   * the values they had.
   */
  override fun serialize(encoder: Encoder, value: OrderItem) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.lineId)
    output.encodeStringElement(descriptor, 1, value.itemId)
    if (
        output.shouldEncodeElementDefault(
            descriptor, 2
        ) ||
            value.itemName != null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          2,
          String.serializer(),
          value.itemName,
      )
    }
    // quantity is compared to 1.0 with !=: exactly 1.0 is skipped when the format does not request
    // defaults, while 1.5, 0.0 or NaN are written.
    if (
        output.shouldEncodeElementDefault(
            descriptor, 3
        ) ||
            value.quantity !=
            1.0
    ) {
      output.encodeDoubleElement(descriptor, 3, value.quantity)
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 4
        ) ||
            value.soldByWeight !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          4,
          Boolean.serializer(),
          value.soldByWeight,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 5
        ) ||
            value.variantId !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          5,
          String.serializer(),
          value.variantId,
      )
    }
    // Collections are written with the serializer from the same fieldSerializers index that
    // deserialize uses. An empty map is not null, so it is still written.
    if (
        output.shouldEncodeElementDefault(
            descriptor, 6
        ) ||
            value.variants !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          6,
          OrderItem.fieldSerializers[6],
          value.variants,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 7
        ) ||
            value.addons !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          7,
          OrderItem.fieldSerializers[7],
          value.addons,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 8
        ) ||
            value.modifiers !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          8,
          OrderItem.fieldSerializers[8],
          value.modifiers,
      )
    }
    // itemPrice uses compareTo rather than !=, which separates -0.0 from 0.0: 0.0 is skipped,
    // while -0.0 is written and so comes back as -0.0 instead of the default 0.0.
    if (
        output.shouldEncodeElementDefault(
            descriptor, 9
        ) ||
            value.itemPrice.compareTo(0.0) != 0
    ) {
      output.encodeDoubleElement(descriptor, 9, value.itemPrice)
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 10
        ) ||
            value.variantPrices !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          10,
          OrderItem.fieldSerializers[10],
          value.variantPrices,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 11
        ) ||
            value.addonPrices !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          11,
          OrderItem.fieldSerializers[11],
          value.addonPrices,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 12
        ) ||
            value.modifierPrices !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          12,
          OrderItem.fieldSerializers[12],
          value.modifierPrices,
      )
    }
    // totalPrice follows the same compareTo rule and has the same 0.0 default as itemPrice.
    if (
        output.shouldEncodeElementDefault(
            descriptor, 13
        ) ||
            value.totalPrice.compareTo(0.0) != 0
    ) {
      output.encodeDoubleElement(descriptor, 13, value.totalPrice)
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 14
        ) ||
            value.workflowStatus !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          14,
          String.serializer(),
          value.workflowStatus,
      )
    }
    // locked, completed and held are nullable Booleans with a null default, so an explicit false
    // is non-null and is written.
    if (
        output.shouldEncodeElementDefault(
            descriptor, 15
        ) ||
            value.locked !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          15,
          Boolean.serializer(),
          value.locked,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 16
        ) ||
            value.completed !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          16,
          Boolean.serializer(),
          value.completed,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 17
        ) ||
            value.inputValues !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          17,
          OrderItem.fieldSerializers[17],
          value.inputValues,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 18
        ) ||
            value.note !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          18,
          String.serializer(),
          value.note,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 19
        ) ||
            value.readyAt !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          19,
          String.serializer(),
          value.readyAt,
      )
    }
    // course and guestNo are nullable Ints, so a course of 0 is non-null and is written.
    if (
        output.shouldEncodeElementDefault(
            descriptor, 20
        ) ||
            value.course !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          20,
          Int.serializer(),
          value.course,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 21
        ) ||
            value.held !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          21,
          Boolean.serializer(),
          value.held,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 22
        ) ||
            value.firedAt !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          22,
          String.serializer(),
          value.firedAt,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 23
        ) ||
            value.addedAt !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          23,
          String.serializer(),
          value.addedAt,
      )
    }
    if (
        output.shouldEncodeElementDefault(
            descriptor, 24
        ) ||
            value.guestNo !=
            null
    ) {
      output.encodeNullableSerializableElement(
          descriptor,
          24,
          Int.serializer(),
          value.guestNo,
      )
    }
    // Closes the structure after the last element so the encoder can finish what beginStructure
    // opened.
    output.endStructure(descriptor)
  }

  /**
   * OrderItem takes no type parameters, so there are no type-argument serializers to report.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> =
      emptyArray()
}
