/*
 * Reads and writes an OrderFile as a structure of 46 optional elements, doing by hand what the
 * serialization plugin generates. The descriptor fixes each element's index and wire name.
 * childSerializers gives the serializer for each index. deserialize and serialize use those same
 * indices. The defaults match on both sides: an element left out on write reads back as null, 0.0
 * or an empty list, which is the value that caused it to be left out. The suppressions allow
 * references to library declarations marked internal, such as the descriptor's generated base
 * types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

/**
 * GeneratedSerializer and PluginGeneratedSerialDescriptor are internal library API, so both
 * opt-ins are needed for this file to compile.
 */
// The element types under the names this serializer reads them by.
private typealias MergeOrder = OrderMergedInto
/**
 * These are plain aliases and create no new types, so each serializer() call below resolves to the
 * aliased class's own serializer, and the alias names are visible only in this file.
 */
private typealias Customer = OrderCustomer
private typealias ShipOrder = OrderDelivery
private typealias BoxOrder = OrderPickup
private typealias Courier = Assignment
private typealias RegisterOrder = OrderPosPayment
private typealias TaxOrder = OrderTaxStamp

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object OrderFileSerializer : GeneratedSerializer<OrderFile> {

    /**
     * The element count passed here must equal the number of addElement calls in
     * generatedDescriptor, 46, with indices 0 through 45. Passing this lets the descriptor fetch
     * element descriptors from childSerializers, so the order of that array and the order of the
     * addElement calls must match.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.OrderFile", this, 46).generatedDescriptor()

    /**
     * Entry i must be the serializer used for element i in deserialize and serialize. Every entry
     * is nullable except four: index 4 (the item list) and the three non-null doubles at 9, 10 and
     * 27. Changing nullability here without changing the matching decode and encode calls would
     * put the descriptor out of step with the wire format.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        ListSerializer(OrderItem.serializer()),
        String.serializer().nullable,
        String.serializer().nullable,
        Long.serializer().nullable,
        String.serializer().nullable,
        Double.serializer(),
        Double.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        WaiterCall.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        MergeOrder.serializer().nullable,
        String.serializer().nullable,
        Customer.serializer().nullable,
        ShipOrder.serializer().nullable,
        BoxOrder.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Double.serializer(),
        ServiceFee.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Waiter.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer().nullable,
        String.serializer().nullable,
        Double.serializer().nullable,
        Double.serializer().nullable,
        JsonArray.serializer().nullable,
        Courier.serializer().nullable,
        RegisterOrder.serializer().nullable,
        Double.serializer().nullable,
        TaxOrder.serializer().nullable,
        Int.serializer().nullable,
        JsonElement.serializer().nullable, // courierLifecycle
        JsonElement.serializer().nullable, // autoDispatchRetry
    )

    /**
     * Opens the structure and asks the decoder for element indices until DECODE_DONE. Each index
     * stores its value into a local, and then one OrderFile is built from those locals. Any key
     * never seen keeps its starting value. For example, input holding only orderId and totalAmount
     * 12.5 yields an OrderFile with those two values set, items as an empty list, tipAmount and
     * unconfirmedAmount at 0.0, and every other property null.
     */
    override fun deserialize(decoder: Decoder): OrderFile {
        // The same decoder must receive endStructure with this descriptor once the loop has
        // finished, which happens only on DECODE_DONE.
        val cd = decoder.beginStructure(descriptor)
        
        // Each local is named differently from the OrderFile property it fills. The named
        // arguments in the constructor call at the end are the only place that links them.
        var trackId: String? = null
        var trackNumber: Int? = null
        var shopRef: String? = null
        var userRef: String? = null
        // Starts as null and not as an empty list, so the constructor call can tell an absent
        // items key from a present one; both end up non-null.
        var products: List<OrderItem>? = null
        var created: String? = null
        var modified: String? = null
        var revision: Long? = null
        var completion: String? = null
        // The three non-null doubles start at 0.0. That is the same value serialize treats as the
        // default, so an amount of 0.0 that was omitted on write reads back unchanged.
        var cost = 0.0
        var pendingCost = 0.0
        var curr: String? = null
        var running: String? = null
        var scanRef: String? = null
        var scanName: String? = null
        var alert: WaiterCall? = null
        var closed: String? = null
        var voided: String? = null
        var successor: String? = null
        var merger: MergeOrder? = null
        var typeStr: String? = null
        var buyer: Customer? = null
        var shipInfo: ShipOrder? = null
        var box: BoxOrder? = null
        var treasury: String? = null
        var state: String? = null
        var remarks: String? = null
        var charge = 0.0
        var fee: ServiceFee? = null
        var hospitality: String? = null
        var desk: String? = null
        var member: Waiter? = null
        var placed: String? = null
        var origin: String? = null
        var fulfilled: Boolean? = null
        var fulfillmentTime: String? = null
        var salesDiscount: Double? = null
        var voucherDiscount: Double? = null
        var traceArray: JsonArray? = null
        var driver: Courier? = null
        var register: RegisterOrder? = null
        var cash: Double? = null
        var tax: TaxOrder? = null
        var heads: Int? = null
        var ship: JsonElement? = null
        var wash: JsonElement? = null
        // The initial 0 is never used, because the first pass overwrites i before the when runs.
        var i = 0
        do {
            // Indices come in the order the keys appear in the input, not in descriptor order. A
            // key may also appear more than once, so the when must not assume any ordering.
            i = cd.decodeElementIndex(descriptor)
            when (i) {
                // Each nullable read passes the value held so far as the previous value. If a key
                // repeats, the decoder sees what was already read instead of this code silently
                // overwriting it.
                0 -> trackId = cd.decodeNullableSerializableElement(descriptor, 0, String.serializer(), trackId)
                1 -> trackNumber = cd.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), trackNumber)
                2 -> shopRef = cd.decodeNullableSerializableElement(descriptor, 2, String.serializer(), shopRef)
                3 -> userRef = cd.decodeNullableSerializableElement(descriptor, 3, String.serializer(), userRef)
                // Uses the non-nullable decode, matching the non-nullable ListSerializer at index
                // 4 in childSerializers, so a null cannot be stored into products from here.
                4 -> products = cd.decodeSerializableElement(descriptor, 4, ListSerializer(OrderItem.serializer()), products)
                5 -> created = cd.decodeNullableSerializableElement(descriptor, 5, String.serializer(), created)
                6 -> modified = cd.decodeNullableSerializableElement(descriptor, 6, String.serializer(), modified)
                7 -> revision = cd.decodeNullableSerializableElement(descriptor, 7, Long.serializer(), revision)
                8 -> completion = cd.decodeNullableSerializableElement(descriptor, 8, String.serializer(), completion)
                // Primitive double reads take no previous value, so if index 9, 10 or 27 repeats,
                // the last value read wins.
                9 -> cost = cd.decodeDoubleElement(descriptor, 9)
                10 -> pendingCost = cd.decodeDoubleElement(descriptor, 10)
                11 -> curr = cd.decodeNullableSerializableElement(descriptor, 11, String.serializer(), curr)
                // Index 12 is the "sessionStart" key; running is passed on as sessionStart in the
                // constructor call.
                12 -> running = cd.decodeNullableSerializableElement(descriptor, 12, String.serializer(), running)
                // Indices 13 and 14 are the "qrCode" and "qrCodeName" keys. Their locals are named
                // scanRef and scanName, and the constructor's named arguments route them to qrCode
                // and qrCodeName.
                13 -> scanRef = cd.decodeNullableSerializableElement(descriptor, 13, String.serializer(), scanRef)
                14 -> scanName = cd.decodeNullableSerializableElement(descriptor, 14, String.serializer(), scanName)
                // Index 15 is "waiterCall", and indices 16 and 17 are "paidAt" and "cancelledAt".
                // The local names alert, closed and voided are mapped back by name in the
                // constructor call.
                15 -> alert = cd.decodeNullableSerializableElement(descriptor, 15, WaiterCall.serializer(), alert)
                16 -> closed = cd.decodeNullableSerializableElement(descriptor, 16, String.serializer(), closed)
                17 -> voided = cd.decodeNullableSerializableElement(descriptor, 17, String.serializer(), voided)
                18 -> successor = cd.decodeNullableSerializableElement(descriptor, 18, String.serializer(), successor)
                19 -> merger = cd.decodeNullableSerializableElement(descriptor, 19, MergeOrder.serializer(), merger)
                20 -> typeStr = cd.decodeNullableSerializableElement(descriptor, 20, String.serializer(), typeStr)
                21 -> buyer = cd.decodeNullableSerializableElement(descriptor, 21, Customer.serializer(), buyer)
                22 -> shipInfo = cd.decodeNullableSerializableElement(descriptor, 22, ShipOrder.serializer(), shipInfo)
                23 -> box = cd.decodeNullableSerializableElement(descriptor, 23, BoxOrder.serializer(), box)
                24 -> treasury = cd.decodeNullableSerializableElement(descriptor, 24, String.serializer(), treasury)
                25 -> state = cd.decodeNullableSerializableElement(descriptor, 25, String.serializer(), state)
                26 -> remarks = cd.decodeNullableSerializableElement(descriptor, 26, String.serializer(), remarks)
                // Index 27 is the "tipAmount" key, stored in charge. Like indices 9 and 10, it is
                // read as a non-null double.
                27 -> charge = cd.decodeDoubleElement(descriptor, 27)
                28 -> fee = cd.decodeNullableSerializableElement(descriptor, 28, ServiceFee.serializer(), fee)
                29 -> hospitality = cd.decodeNullableSerializableElement(descriptor, 29, String.serializer(), hospitality)
                30 -> desk = cd.decodeNullableSerializableElement(descriptor, 30, String.serializer(), desk)
                31 -> member = cd.decodeNullableSerializableElement(descriptor, 31, Waiter.serializer(), member)
                32 -> placed = cd.decodeNullableSerializableElement(descriptor, 32, String.serializer(), placed)
                33 -> origin = cd.decodeNullableSerializableElement(descriptor, 33, String.serializer(), origin)
                34 -> fulfilled = cd.decodeNullableSerializableElement(descriptor, 34, Boolean.serializer(), fulfilled)
                35 -> fulfillmentTime = cd.decodeNullableSerializableElement(descriptor, 35, String.serializer(), fulfillmentTime)
                36 -> salesDiscount = cd.decodeNullableSerializableElement(descriptor, 36, Double.serializer(), salesDiscount)
                37 -> voucherDiscount = cd.decodeNullableSerializableElement(descriptor, 37, Double.serializer(), voucherDiscount)
                // Index 38, "posLog", is kept as a raw JsonArray. Indices 44 and 45 are kept as
                // raw JsonElement values, so their contents are not checked against any structure
                // here.
                38 -> traceArray = cd.decodeNullableSerializableElement(descriptor, 38, JsonArray.serializer(), traceArray)
                39 -> driver = cd.decodeNullableSerializableElement(descriptor, 39, Courier.serializer(), driver)
                40 -> register = cd.decodeNullableSerializableElement(descriptor, 40, RegisterOrder.serializer(), register)
                41 -> cash = cd.decodeNullableSerializableElement(descriptor, 41, Double.serializer(), cash)
                42 -> tax = cd.decodeNullableSerializableElement(descriptor, 42, TaxOrder.serializer(), tax)
                43 -> heads = cd.decodeNullableSerializableElement(descriptor, 43, Int.serializer(), heads)
                44 -> ship = cd.decodeNullableSerializableElement(descriptor, 44, JsonElement.serializer(), ship)
                45 -> wash = cd.decodeNullableSerializableElement(descriptor, 45, JsonElement.serializer(), wash)
                // DECODE_DONE is the only normal exit. Any other index outside 0 through 45 throws
                // UnknownFieldException carrying that index, and in that case endStructure is not
                // reached.
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(i)
            }
        } while (true)
        // Runs only after DECODE_DONE, closing the structure opened at the top of deserialize.
        cd.endStructure(descriptor)
        
        // Named arguments make the order of this list irrelevant, and it does not follow the index
        // order. What matters is that each local is passed to the property that matches its
        // index's key. The elvis on items turns a missing key into an empty list.
        return OrderFile(
            orderId = trackId,
            orderNumber = trackNumber,
            locationId = shopRef,
            userId = userRef,
            items = products ?: emptyList(),
            createdAt = created,
            updatedAt = modified,
            orderRevision = revision,
            status = completion,
            totalAmount = cost,
            unconfirmedAmount = pendingCost,
            currency = curr,
            sessionStart = running,
            paidAt = closed,
            cancelledAt = voided,
            waiterCall = alert,
            supersededBy = successor,
            mergedInto = merger,
            orderType = typeStr,
            customer = buyer,
            delivery = shipInfo,
            pickup = box,
            paymentMethod = treasury,
            paymentStatus = state,
            notes = remarks,
            tipAmount = charge,
            qrCode = scanRef,
            qrCodeName = scanName,
            serviceFee = fee,
            serviceMode = hospitality,
            tabName = desk,
            waiter = member,
            placedAt = placed,
            createdVia = origin,
            handedOver = fulfilled,
            handedOverAt = fulfillmentTime,
            discountAmount = salesDiscount,
            couponDiscount = voucherDiscount,
            posLog = traceArray,
            courier = driver,
            posPayment = register,
            paidAmountMinor = cash,
            tax = tax,
            guests = heads,
            courierLifecycle = ship,
            autoDispatchRetry = wash
        )
    }

    /**
     * Writes elements in index order, 0 to 45. Each element is written only if the format asks for
     * defaults or the value differs from the default deserialize would restore. For example, with
     * the kotlinx Json default of encodeDefaults off, an OrderFile holding only orderId "A" and
     * totalAmount 12.5 is written as those two keys.
     */
    override fun serialize(encoder: Encoder, value: OrderFile) {
        // Every encode call below goes through this composite encoder, which must receive
        // endStructure at the end.
        val cd = encoder.beginStructure(descriptor)
        // The same test is used for every element. shouldEncodeElementDefault lets the format
        // force the element out. Otherwise, a value equal to the default is skipped, because
        // reading the output back restores that default anyway.
        if (cd.shouldEncodeElementDefault(descriptor, 0) || value.orderId != null) {
            cd.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.orderId)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 1) || value.orderNumber != null) {
            cd.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.orderNumber)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 2) || value.locationId != null) {
            cd.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.locationId)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 3) || value.userId != null) {
            cd.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.userId)
        }
        // List inequality compares contents, so any empty list counts as the default and is left
        // out, not only the instance returned by emptyList(). deserialize turns the missing key
        // back into an empty list.
        if (cd.shouldEncodeElementDefault(descriptor, 4) || value.items != emptyList<OrderItem>()) {
            cd.encodeSerializableElement(descriptor, 4, ListSerializer(OrderItem.serializer()), value.items)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 5) || value.createdAt != null) {
            cd.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.createdAt)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 6) || value.updatedAt != null) {
            cd.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.updatedAt)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 7) || value.orderRevision != null) {
            cd.encodeNullableSerializableElement(descriptor, 7, Long.serializer(), value.orderRevision)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 8) || value.status != null) {
            cd.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.status)
        }
        // An amount is compared against the 0.0 that deserialize starts from. A totalAmount of 0.0
        // is omitted and reads back as 0.0, while 12.5 is written. The same rule applies at
        // indices 10 and 27.
        if (cd.shouldEncodeElementDefault(descriptor, 9) || value.totalAmount.compareTo(0.0) != 0) {
            cd.encodeDoubleElement(descriptor, 9, value.totalAmount)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 10) || value.unconfirmedAmount.compareTo(0.0) != 0) {
            cd.encodeDoubleElement(descriptor, 10, value.unconfirmedAmount)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 11) || value.currency != null) {
            cd.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.currency)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 12) || value.sessionStart != null) {
            cd.encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.sessionStart)
        }
        // Index 13 writes qrCode, which matches the scanRef read in deserialize. The index, not
        // the property name, ties the write to the read.
        if (cd.shouldEncodeElementDefault(descriptor, 13) || value.qrCode != null) {
            cd.encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.qrCode)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 14) || value.qrCodeName != null) {
            cd.encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.qrCodeName)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 15) || value.waiterCall != null) {
            cd.encodeNullableSerializableElement(descriptor, 15, WaiterCall.serializer(), value.waiterCall)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 16) || value.paidAt != null) {
            cd.encodeNullableSerializableElement(descriptor, 16, String.serializer(), value.paidAt)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 17) || value.cancelledAt != null) {
            cd.encodeNullableSerializableElement(descriptor, 17, String.serializer(), value.cancelledAt)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 18) || value.supersededBy != null) {
            cd.encodeNullableSerializableElement(descriptor, 18, String.serializer(), value.supersededBy)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 19) || value.mergedInto != null) {
            cd.encodeNullableSerializableElement(descriptor, 19, MergeOrder.serializer(), value.mergedInto)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 20) || value.orderType != null) {
            cd.encodeNullableSerializableElement(descriptor, 20, String.serializer(), value.orderType)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 21) || value.customer != null) {
            cd.encodeNullableSerializableElement(descriptor, 21, Customer.serializer(), value.customer)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 22) || value.delivery != null) {
            cd.encodeNullableSerializableElement(descriptor, 22, ShipOrder.serializer(), value.delivery)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 23) || value.pickup != null) {
            cd.encodeNullableSerializableElement(descriptor, 23, BoxOrder.serializer(), value.pickup)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 24) || value.paymentMethod != null) {
            cd.encodeNullableSerializableElement(descriptor, 24, String.serializer(), value.paymentMethod)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 25) || value.paymentStatus != null) {
            cd.encodeNullableSerializableElement(descriptor, 25, String.serializer(), value.paymentStatus)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 26) || value.notes != null) {
            cd.encodeNullableSerializableElement(descriptor, 26, String.serializer(), value.notes)
        }
        // tipAmount goes to index 27, the same slot deserialize reads into charge.
        if (cd.shouldEncodeElementDefault(descriptor, 27) || value.tipAmount.compareTo(0.0) != 0) {
            cd.encodeDoubleElement(descriptor, 27, value.tipAmount)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 28) || value.serviceFee != null) {
            cd.encodeNullableSerializableElement(descriptor, 28, ServiceFee.serializer(), value.serviceFee)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 29) || value.serviceMode != null) {
            cd.encodeNullableSerializableElement(descriptor, 29, String.serializer(), value.serviceMode)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 30) || value.tabName != null) {
            cd.encodeNullableSerializableElement(descriptor, 30, String.serializer(), value.tabName)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 31) || value.waiter != null) {
            cd.encodeNullableSerializableElement(descriptor, 31, Waiter.serializer(), value.waiter)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 32) || value.placedAt != null) {
            cd.encodeNullableSerializableElement(descriptor, 32, String.serializer(), value.placedAt)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 33) || value.createdVia != null) {
            cd.encodeNullableSerializableElement(descriptor, 33, String.serializer(), value.createdVia)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 34) || value.handedOver != null) {
            cd.encodeNullableSerializableElement(descriptor, 34, Boolean.serializer(), value.handedOver)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 35) || value.handedOverAt != null) {
            cd.encodeNullableSerializableElement(descriptor, 35, String.serializer(), value.handedOverAt)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 36) || value.discountAmount != null) {
            cd.encodeNullableSerializableElement(descriptor, 36, Double.serializer(), value.discountAmount)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 37) || value.couponDiscount != null) {
            cd.encodeNullableSerializableElement(descriptor, 37, Double.serializer(), value.couponDiscount)
        }
        // posLog is written as the JsonArray it holds. Indices 44 and 45 likewise write their
        // JsonElement values unchanged.
        if (cd.shouldEncodeElementDefault(descriptor, 38) || value.posLog != null) {
            cd.encodeNullableSerializableElement(descriptor, 38, JsonArray.serializer(), value.posLog)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 39) || value.courier != null) {
            cd.encodeNullableSerializableElement(descriptor, 39, Courier.serializer(), value.courier)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 40) || value.posPayment != null) {
            cd.encodeNullableSerializableElement(descriptor, 40, RegisterOrder.serializer(), value.posPayment)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 41) || value.paidAmountMinor != null) {
            cd.encodeNullableSerializableElement(descriptor, 41, Double.serializer(), value.paidAmountMinor)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 42) || value.tax != null) {
            cd.encodeNullableSerializableElement(descriptor, 42, TaxOrder.serializer(), value.tax)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 43) || value.guests != null) {
            cd.encodeNullableSerializableElement(descriptor, 43, Int.serializer(), value.guests)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 44) || value.courierLifecycle != null) {
            cd.encodeNullableSerializableElement(descriptor, 44, JsonElement.serializer(), value.courierLifecycle)
        }
        if (cd.shouldEncodeElementDefault(descriptor, 45) || value.autoDispatchRetry != null) {
            cd.encodeNullableSerializableElement(descriptor, 45, JsonElement.serializer(), value.autoDispatchRetry)
        }
        // Closes the structure only after all 46 checks have run. An exception thrown by any
        // earlier encode call skips this step.
        cd.endStructure(descriptor)
    }

    /**
     * OrderFile has no type parameters, so there are no parameter serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    // Registers every element name in serial order; all of them are optional.
    private fun PluginGeneratedSerialDescriptor.generatedDescriptor(): PluginGeneratedSerialDescriptor {
        // The names passed to addElement are the keys on the wire, the same as OrderFile's
        // property names. Renaming a key here changes the format, not the class. The true flag marks
        // the element optional, which is why a missing key is allowed in deserialize.
        addElement("orderId", true)
        // Each call's position sets its index, so the call order here must match the indices used
        // in childSerializers, deserialize and serialize. Inserting a name anywhere other than the
        // end shifts every later index.
        addElement("orderNumber", true)
        addElement("locationId", true)
        addElement("userId", true)
        addElement("items", true)
        addElement("createdAt", true)
        addElement("updatedAt", true)
        addElement("orderRevision", true)
        addElement("status", true)
        addElement("totalAmount", true)
        addElement("unconfirmedAmount", true)
        addElement("currency", true)
        addElement("sessionStart", true)
        // The fourteenth call, so "qrCode" is index 13. deserialize reads it into scanRef and
        // serialize writes value.qrCode there.
        addElement("qrCode", true)
        addElement("qrCodeName", true)
        addElement("waiterCall", true)
        addElement("paidAt", true)
        addElement("cancelledAt", true)
        addElement("supersededBy", true)
        addElement("mergedInto", true)
        addElement("orderType", true)
        addElement("customer", true)
        addElement("delivery", true)
        addElement("pickup", true)
        addElement("paymentMethod", true)
        addElement("paymentStatus", true)
        addElement("notes", true)
        // The twenty-eighth call, making "tipAmount" index 27, one of the three elements read and
        // written as a plain double.
        addElement("tipAmount", true)
        addElement("serviceFee", true)
        addElement("serviceMode", true)
        addElement("tabName", true)
        addElement("waiter", true)
        addElement("placedAt", true)
        addElement("createdVia", true)
        addElement("handedOver", true)
        addElement("handedOverAt", true)
        addElement("discountAmount", true)
        addElement("couponDiscount", true)
        addElement("posLog", true)
        addElement("courier", true)
        addElement("posPayment", true)
        addElement("paidAmountMinor", true)
        addElement("tax", true)
        addElement("guests", true)
        addElement("courierLifecycle", true)
        addElement("autoDispatchRetry", true)
        // Returning the same descriptor lets the descriptor property chain this call directly onto
        // the constructor.
        return this
    }
}
