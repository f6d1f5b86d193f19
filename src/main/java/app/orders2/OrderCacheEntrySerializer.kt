/*
 * Converts OrderCacheEntry to and from the structured form of kotlinx.serialization by hand, using
 * the library's internal plugin types, which the file-level suppression lets it reference. The
 * descriptor names 27 optional elements, and childSerializers lists one serializer per element in
 * the same order. deserialize asks the decoder for element indices until DECODE_DONE, stores each
 * value in a local, and builds the entry from those locals once the structure is closed. serialize
 * walks indices 0 to 26 in order and skips fields that still hold their default. itemIds borrows
 * its serializer from OrderCacheEntry.serializer(), ServiceFee uses its own generated serializer,
 * and courierCustody is kept as a raw JsonElement.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Reads and writes OrderCacheEntry as a 27-field structure. The element index is shared by the
 * descriptor, childSerializers, the when branches in deserialize and the bits of seen0, so all
 * four must change together.
 */
// The plugin's serializer of ServiceFee, which is built @Serializable.
private val ServiceFeeSerializer = ServiceFee.serializer()

/**
 * Declared as an object, so one instance serves every call, and its descriptor is built once, when
 * the object is first initialised.
 */
object OrderCacheEntrySerializer : GeneratedSerializer<OrderCacheEntry> {
    // The element count of 27 given to the descriptor must equal the number of addElement calls
    // below. Passing this lets the descriptor look up element serializers through
    // childSerializers().
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.OrderCacheEntry", this, 27).apply {
            // The second argument marks the element as optional, so a missing key does not raise a
            // missing-field error. For example, input holding only totalPrice = 12.5 decodes to an
            // entry with totalPrice 12.5 and null in the other 26 fields.
            addElement("interfaceLanguage", true)
            addElement("totalPrice", true)
            addElement("unconfirmedPrice", true)
            addElement("sessionStart", true)
            addElement("updatedAt", true)
            addElement("locationId", true)
            addElement("orderNumber", true)
            addElement("itemsCount", true)
            addElement("itemIds", true)
            addElement("qrCode", true)
            addElement("qrCodeName", true)
            addElement("status", true)
            addElement("waiterCallActive", true)
            // serviceFee is a nested structure, not a primitive. Its descriptor comes from
            // ServiceFeeSerializer through childSerializers at index 13.
            addElement("serviceFee", true)
            addElement("orderType", true)
            addElement("customerName", true)
            addElement("paymentMethod", true)
            addElement("paymentStatus", true)
            addElement("tipAmount", true)
            addElement("scheduledFor", true)
            addElement("hasNotes", true)
            addElement("waiterSub", true)
            addElement("waiterName", true)
            addElement("source", true)
            addElement("handedOver", true)
            addElement("guests", true)
            // courierCustody is the last element, so its index is 26. Any element added after it
            // takes index 27 and needs a new when branch, a new serialize block and a new
            // childSerializers entry.
            addElement("courierCustody", true)
        }

    // Returns one serializer per element in index order, and nullable wherever the field is
    // nullable. Only totalPrice at index 1 uses a plain DoubleSerializer, which matches its
    // non-null Double in deserialize.
    override fun childSerializers(): Array<KSerializer<*>> {
        // The array is cast unchecked to KSerializer<Any> so that entry 8 can be wrapped with
        // .nullable below; only entry 8 is read from it.
        val childSerializers = (OrderCacheEntry.serializer() as GeneratedSerializer<*>).childSerializers() as Array<KSerializer<Any>>
        // itemIds (index 8) takes its serializer from (OrderCacheEntry.serializer() as GeneratedSerializer<*>).childSerializers()[8], the
        // same entry that deserialize and serialize use.
        return arrayOf(
            StringSerializer.nullable,
            DoubleSerializer,
            DoubleSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            IntSerializer.nullable,
            childSerializers[8].nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable,
            ServiceFeeSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            DoubleSerializer.nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable,
            IntSerializer.nullable,
            JsonElementSerializer.nullable,
        )
    }

    // Reads elements in whatever order the decoder reports them, not in descriptor order. Each
    // index overwrites only its own local, so the order of keys in the input has no effect on the
    // result.
    override fun deserialize(decoder: Decoder): OrderCacheEntry {
        // The descriptor property is copied into a local once, and every decode call in the loop
        // then uses that same reference.
        val descriptor = descriptor
        // Every element read below must go through beginStructure, and endStructure is called on
        // it once the loop ends.
        val beginStructure = decoder.beginStructure(descriptor)
        // The same child-serializer lookup as in childSerializers() is done again here, so that
        // branch 8 decodes itemIds with the serializer that the descriptor reports.
        val childSerializers = (OrderCacheEntry.serializer() as GeneratedSerializer<*>).childSerializers() as Array<KSerializer<Any>>
        var interfaceLanguage: String? = null
        // totalPrice starts at 0.0, not null, because its field is a non-null Double. That 0.0 is
        // the value serialize leaves out.
        var totalPrice = 0.0
        var unconfirmedPrice: Double? = null
        var sessionStart: String? = null
        var updatedAt: String? = null
        var locationId: String? = null
        var orderNumber: String? = null
        var itemsCount: Int? = null
        var itemIds: List<String>? = null
        var qrCode: String? = null
        var qrCodeName: String? = null
        var status: String? = null
        var waiterCallActive: Boolean? = null
        var serviceFee: ServiceFee? = null
        var orderType: String? = null
        var customerName: String? = null
        var paymentMethod: String? = null
        var paymentStatus: String? = null
        var tipAmount: Double? = null
        var scheduledFor: String? = null
        var hasNotes: Boolean? = null
        var waiterSub: String? = null
        var waiterName: String? = null
        var source: String? = null
        var handedOver: Boolean? = null
        var guests: Int? = null
        // Held as the raw JsonElement.
        var courierCustody: JsonElement? = null
        // Bit mask of the fields present in the input.
        var seen0 = 0
        // The loop runs until the decoder reports DECODE_DONE; any index outside 0..26 falls to
        // the else branch, which throws.
        var shouldContinue = true
        var index: Int
        while (shouldContinue) {
            index = beginStructure.decodeElementIndex(descriptor)
            when (index) {
                // DECODE_DONE is the only way out of the loop other than an exception, so
                // endStructure is reached only after the whole structure has been read.
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> {
                    // The current local is passed as the previous value. If a key appears twice,
                    // the second call receives the first result, and the local keeps whatever that
                    // second call returns.
                    interfaceLanguage =
                        beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            StringSerializer,
                            interfaceLanguage,
                        )
                    // Index n sets bit 1 shl n, so index 0 sets 0x1, index 8 sets 0x100 and index
                    // 26 sets 0x4000000. All 27 bits fit in one Int.
                    seen0 = seen0 or 0x1
                }

                1 -> {
                    // decodeDoubleElement reads a non-null double. A null value under this key
                    // fails in the decoder instead of reaching the entry.
                    totalPrice = beginStructure.decodeDoubleElement(descriptor, 1)
                    seen0 = seen0 or 0x2
                }

                2 -> {
                    unconfirmedPrice =
                        beginStructure.decodeNullableSerializableElement(descriptor, 2, DoubleSerializer, unconfirmedPrice)
                    seen0 = seen0 or 0x4
                }

                3 -> {
                    sessionStart = beginStructure.decodeNullableSerializableElement(descriptor, 3, StringSerializer, sessionStart)
                    seen0 = seen0 or 0x8
                }

                4 -> {
                    updatedAt = beginStructure.decodeNullableSerializableElement(descriptor, 4, StringSerializer, updatedAt)
                    seen0 = seen0 or 0x10
                }

                5 -> {
                    locationId = beginStructure.decodeNullableSerializableElement(descriptor, 5, StringSerializer, locationId)
                    seen0 = seen0 or 0x20
                }

                6 -> {
                    orderNumber = beginStructure.decodeNullableSerializableElement(descriptor, 6, StringSerializer, orderNumber)
                    seen0 = seen0 or 0x40
                }

                7 -> {
                    itemsCount = beginStructure.decodeNullableSerializableElement(descriptor, 7, IntSerializer, itemsCount)
                    seen0 = seen0 or 0x80
                }

                8 -> {
                    // The result is cast back to List<String>? because childSerializers was cast
                    // to KSerializer<Any>. The cast is not checked at runtime for the element
                    // type.
                    itemIds = beginStructure.decodeNullableSerializableElement(descriptor, 8, childSerializers[8], itemIds) as List<String>?
                    seen0 = seen0 or 0x100
                }

                9 -> {
                    qrCode = beginStructure.decodeNullableSerializableElement(descriptor, 9, StringSerializer, qrCode)
                    seen0 = seen0 or 0x200
                }

                10 -> {
                    qrCodeName = beginStructure.decodeNullableSerializableElement(descriptor, 10, StringSerializer, qrCodeName)
                    seen0 = seen0 or 0x400
                }

                11 -> {
                    status = beginStructure.decodeNullableSerializableElement(descriptor, 11, StringSerializer, status)
                    seen0 = seen0 or 0x800
                }

                12 -> {
                    waiterCallActive =
                        beginStructure.decodeNullableSerializableElement(descriptor, 12, BooleanSerializer, waiterCallActive)
                    seen0 = seen0 or 0x1000
                }

                13 -> {
                    // ServiceFeeSerializer opens its own nested structure on beginStructure, and
                    // that structure must be closed before the next index is read.
                    serviceFee =
                        beginStructure.decodeNullableSerializableElement(descriptor, 13, ServiceFeeSerializer, serviceFee)
                    seen0 = seen0 or 0x2000
                }

                14 -> {
                    orderType = beginStructure.decodeNullableSerializableElement(descriptor, 14, StringSerializer, orderType)
                    seen0 = seen0 or 0x4000
                }

                15 -> {
                    customerName = beginStructure.decodeNullableSerializableElement(descriptor, 15, StringSerializer, customerName)
                    seen0 = seen0 or 0x8000
                }

                16 -> {
                    paymentMethod = beginStructure.decodeNullableSerializableElement(descriptor, 16, StringSerializer, paymentMethod)
                    seen0 = seen0 or 0x10000
                }

                17 -> {
                    paymentStatus = beginStructure.decodeNullableSerializableElement(descriptor, 17, StringSerializer, paymentStatus)
                    seen0 = seen0 or 0x20000
                }

                18 -> {
                    tipAmount = beginStructure.decodeNullableSerializableElement(descriptor, 18, DoubleSerializer, tipAmount)
                    seen0 = seen0 or 0x40000
                }

                19 -> {
                    scheduledFor = beginStructure.decodeNullableSerializableElement(descriptor, 19, StringSerializer, scheduledFor)
                    seen0 = seen0 or 0x80000
                }

                20 -> {
                    hasNotes = beginStructure.decodeNullableSerializableElement(descriptor, 20, BooleanSerializer, hasNotes)
                    seen0 = seen0 or 0x100000
                }

                21 -> {
                    waiterSub = beginStructure.decodeNullableSerializableElement(descriptor, 21, StringSerializer, waiterSub)
                    seen0 = seen0 or 0x200000
                }

                22 -> {
                    waiterName = beginStructure.decodeNullableSerializableElement(descriptor, 22, StringSerializer, waiterName)
                    seen0 = seen0 or 0x400000
                }

                23 -> {
                    source = beginStructure.decodeNullableSerializableElement(descriptor, 23, StringSerializer, source)
                    seen0 = seen0 or 0x800000
                }

                24 -> {
                    handedOver =
                        beginStructure.decodeNullableSerializableElement(descriptor, 24, BooleanSerializer, handedOver)
                    seen0 = seen0 or 0x1000000
                }

                25 -> {
                    guests = beginStructure.decodeNullableSerializableElement(descriptor, 25, IntSerializer, guests)
                    seen0 = seen0 or 0x2000000
                }

                26 -> {
                    // JsonElementSerializer reads the element as an untyped JSON tree. With a
                    // decoder that is not a JSON decoder, this branch fails.
                    courierCustody =
                        beginStructure.decodeNullableSerializableElement(descriptor, 26, JsonElementSerializer, courierCustody)
                    seen0 = seen0 or 0x4000000
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs only after DECODE_DONE. An exception in any branch leaves the
        // structure open and skips the constructor below.
        beginStructure.endStructure(descriptor)
        // Fields absent from the input keep the defaults the locals start with.
        return OrderCacheEntry(
            interfaceLanguage = interfaceLanguage,
            totalPrice = totalPrice,
            unconfirmedPrice = unconfirmedPrice,
            sessionStart = sessionStart,
            updatedAt = updatedAt,
            locationId = locationId,
            orderNumber = orderNumber,
            itemsCount = itemsCount,
            itemIds = itemIds,
            qrCode = qrCode,
            qrCodeName = qrCodeName,
            status = status,
            waiterCallActive = waiterCallActive,
            serviceFee = serviceFee,
            orderType = orderType,
            customerName = customerName,
            paymentMethod = paymentMethod,
            paymentStatus = paymentStatus,
            tipAmount = tipAmount,
            scheduledFor = scheduledFor,
            hasNotes = hasNotes,
            waiterSub = waiterSub,
            waiterName = waiterName,
            source = source,
            handedOver = handedOver,
            guests = guests,
            courierCustody = courierCustody,
        )
    }

    /**
     * Each field is written only when it differs from its default or when shouldEncodeElementDefault(descriptor, index) is true.
     * Null fields and a totalPrice of 0.0 are therefore normally left out, and deserialize
     * restores the same defaults when they are absent.
     */
    override fun serialize(
        encoder: Encoder,
        value: OrderCacheEntry,
    ) {
        val descriptor = descriptor
        // All writes below go through this composite encoder, and endStructure is called after the
        // last element.
        val beginStructure = encoder.beginStructure(descriptor)
        val companion = OrderCacheEntry.Companion
        // shouldEncodeElementDefault lets the format force every element out, for example JSON
        // configured to encode defaults. Then null fields are written as explicit nulls.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.interfaceLanguage != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.interfaceLanguage)
        }
        // compareTo is used instead of ==, so -0.0 compares below 0.0 and is written, and NaN
        // compares above it and is also written. Only a positive 0.0 is treated as the default and
        // skipped.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.totalPrice.compareTo(0.0) != 0) {
            beginStructure.encodeDoubleElement(descriptor, 1, value.totalPrice)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.unconfirmedPrice != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 2, DoubleSerializer, value.unconfirmedPrice)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.sessionStart != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.sessionStart)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.updatedAt != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.updatedAt)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 5) || value.locationId != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.locationId)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 6) || value.orderNumber != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.orderNumber)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 7) || value.itemsCount != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 7, IntSerializer, value.itemsCount)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 8) || value.itemIds != null) {
            // The child serializer is cast to KSerializer<Any> so that it accepts value.itemIds,
            // which is typed as a list of strings, as its value argument.
            beginStructure.encodeNullableSerializableElement(descriptor, 8, (OrderCacheEntry.serializer() as GeneratedSerializer<*>).childSerializers()[8] as KSerializer<Any>, value.itemIds)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 9) || value.qrCode != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.qrCode)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 10) || value.qrCodeName != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.qrCodeName)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 11) || value.status != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.status)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 12) || value.waiterCallActive != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 12, BooleanSerializer, value.waiterCallActive)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 13) || value.serviceFee != null) {
            // The nested ServiceFee is written as its own structure, matching the serializer that
            // deserialize uses at index 13.
            beginStructure.encodeNullableSerializableElement(descriptor, 13, ServiceFeeSerializer, value.serviceFee)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 14) || value.orderType != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 14, StringSerializer, value.orderType)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 15) || value.customerName != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 15, StringSerializer, value.customerName)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 16) || value.paymentMethod != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 16, StringSerializer, value.paymentMethod)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 17) || value.paymentStatus != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 17, StringSerializer, value.paymentStatus)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 18) || value.tipAmount != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 18, DoubleSerializer, value.tipAmount)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 19) || value.scheduledFor != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 19, StringSerializer, value.scheduledFor)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 20) || value.hasNotes != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 20, BooleanSerializer, value.hasNotes)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 21) || value.waiterSub != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 21, StringSerializer, value.waiterSub)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 22) || value.waiterName != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 22, StringSerializer, value.waiterName)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 23) || value.source != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 23, StringSerializer, value.source)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 24) || value.handedOver != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 24, BooleanSerializer, value.handedOver)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 25) || value.guests != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 25, IntSerializer, value.guests)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 26) || value.courierCustody != null) {
            // As in deserialize, JsonElementSerializer here works only when the encoder is a JSON
            // encoder.
            beginStructure.encodeNullableSerializableElement(descriptor, 26, JsonElementSerializer, value.courierCustody)
        }
        // Elements go out in ascending index order, 0 to 26, whatever order deserialize read them
        // in.
        beginStructure.endStructure(descriptor)
    }

    // OrderCacheEntry takes no type parameters, so the array is empty.
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
