// PluginGeneratedSerialDescriptor is only published for plugin-generated code.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Hand-written in the plugin's shape. Element indices 0..24 must agree across the descriptor,
 * childSerializers, deserialize and serialize.
 */
// The plugin's serializer of ReceiptDiscount, which is built @Serializable.
private val ReceiptDiscountSerializer = ReceiptDiscount.serializer()

/**
 * Serializer for Receipt that reads and writes 25 named elements. Optional elements that hold
 * their default value are skipped unless the format asks for defaults.
 */
@OptIn(InternalSerializationApi::class)
object ReceiptSerializer : GeneratedSerializer<Receipt> {
	// Set once in init below. childSerializers, deserialize and serialize all read it, so it must
	// exist before any of them runs.
	override val descriptor: SerialDescriptor
	init {
		// The second argument ties the descriptor to this serializer, and 25 is the element count.
		// Each addElement call takes the next index, so the order of these calls fixes every index
		// used below.
		val serialDesc = PluginGeneratedSerialDescriptor("com.lanmevia.orders.Receipt", this, 25)
		// The Boolean marks an element optional. Only id, locationId, cashier, issuedAt and date
		// pass false, and these five are the ones deserialize demands.
		serialDesc.addElement("id", false)
		// Optional elements with non-null types, such as number, type and payMethod, get their
		// fallback values in deserialize rather than null.
		serialDesc.addElement("number", true)
		serialDesc.addElement("type", true)
		serialDesc.addElement("locationId", false)
		serialDesc.addElement("orderId", true)
		serialDesc.addElement("orderNumber", true)
		serialDesc.addElement("shiftId", true)
		serialDesc.addElement("cashier", false)
		serialDesc.addElement("issuedAt", false)
		serialDesc.addElement("date", false)
		serialDesc.addElement("currency", true)
		serialDesc.addElement("subtotal", true)
		serialDesc.addElement("serviceFee", true)
		serialDesc.addElement("tip", true)
		serialDesc.addElement("total", true)
		serialDesc.addElement("payMethod", true)
		serialDesc.addElement("received", true)
		serialDesc.addElement("change", true)
		serialDesc.addElement("terminalTransactionId", true)
		serialDesc.addElement("originalReceiptId", true)
		serialDesc.addElement("reason", true)
		serialDesc.addElement("items", true)
		serialDesc.addElement("audit", true)
		serialDesc.addElement("discount", true)
		serialDesc.addElement("pending", true)
		descriptor = serialDesc
	}
	// Returns one serializer per element index, in descriptor order. The nullable wrappers line up
	// with the elements that deserialize reads through decodeNullableSerializableElement.
	override fun childSerializers(): Array<KSerializer<*>> {
		// Only index 21, the items serializer, is borrowed from Receipt's own serializer. If that
		// serializer is not a GeneratedSerializer, the cast throws ClassCastException.
		val serializers = (Receipt.serializer() as GeneratedSerializer<*>).childSerializers()
		return arrayOf(String.serializer(), Int.serializer(), String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, CashierRef.serializer(), String.serializer(), String.serializer(), String.serializer().nullable, Double.serializer(), Double.serializer(), Double.serializer(), Double.serializer(), String.serializer(), Double.serializer().nullable, Double.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, serializers[21], ReceiptAuditSerializer.nullable, ReceiptDiscountSerializer.nullable, Boolean.serializer().nullable)
	}
	// Decoding accepts absent optional keys. A missing required key throws through the mask check,
	// and an element index beyond 24 throws UnknownFieldException.
	@Suppress("UNCHECKED_CAST")
	override fun deserialize(decoder: Decoder): Receipt {
		val serialDesc = descriptor
		val composite = decoder.beginStructure(serialDesc)
		// Fetched again on every call, only to supply the items serializer at index 21.
		val serializers = (Receipt.serializer() as GeneratedSerializer<*>).childSerializers()
		// Nullable holders stay null until their element is read. That lets the constructor call
		// below substitute defaults for absent fields and catch missing required ones.
		var shiftId: String? = null
		var terminalTransactionId: String? = null
		var change: Double? = null
		var received: Double? = null
		var audit: ReceiptAudit? = null
		var items: List<ReceiptItem>? = null
		var reason: String? = null
		var originalReceiptId: String? = null
		var discount: ReceiptDiscount? = null
		var pending: Boolean? = null
		var locationId: String? = null
		var issuedAt: String? = null
		var date: String? = null
		var type: String? = null
		var payMethod: String? = null
		var receiptId: String? = null
		var orderId: String? = null
		var orderNumber: String? = null
		// The numeric elements start at zero, which is also the value they keep when their key is
		// absent.
		var subtotal = 0.0
		var serviceFee = 0.0
		var tip = 0.0
		var total = 0.0
		// Bit i is set when element i is read. For example, index 10 sets 0x400 and index 24 sets
		// 0x1000000.
		var seen = 0
		var number = 0
		var reading = true
		var cashier: CashierRef? = null
		var currency: String? = null
		// Elements arrive in whatever order the decoder reports them. A repeated key runs its
		// branch again, and the later value replaces the earlier one.
		while (reading) {
			val index = composite.decodeElementIndex(serialDesc)
			when (index) {
				CompositeDecoder.DECODE_DONE -> reading = false
				0 -> {
					receiptId = composite.decodeStringElement(serialDesc, 0)
					seen = seen or 0x1
				}
				1 -> {
					number = composite.decodeIntElement(serialDesc, 1)
					seen = seen or 0x2
				}
				2 -> {
					type = composite.decodeStringElement(serialDesc, 2)
					seen = seen or 0x4
				}
				3 -> {
					locationId = composite.decodeStringElement(serialDesc, 3)
					seen = seen or 0x8
				}
				4 -> {
					// The value held so far is passed as the previous value for this element.
					orderId = composite.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), orderId)
					seen = seen or 0x10
				}
				5 -> {
					orderNumber = composite.decodeNullableSerializableElement(serialDesc, 5, String.serializer(), orderNumber)
					seen = seen or 0x20
				}
				6 -> {
					shiftId = composite.decodeNullableSerializableElement(serialDesc, 6, String.serializer(), shiftId)
					seen = seen or 0x40
				}
				7 -> {
					cashier = composite.decodeSerializableElement(serialDesc, 7, CashierRef.serializer(), cashier)
					seen = seen or 0x80
				}
				8 -> {
					issuedAt = composite.decodeStringElement(serialDesc, 8)
					seen = seen or 0x100
				}
				9 -> {
					date = composite.decodeStringElement(serialDesc, 9)
					seen = seen or 0x200
				}
				10 -> {
					currency = composite.decodeNullableSerializableElement(serialDesc, 10, String.serializer(), currency)
					seen = seen or 0x400
				}
				11 -> {
					subtotal = composite.decodeDoubleElement(serialDesc, 11)
					seen = seen or 0x800
				}
				12 -> {
					serviceFee = composite.decodeDoubleElement(serialDesc, 12)
					seen = seen or 0x1000
				}
				13 -> {
					tip = composite.decodeDoubleElement(serialDesc, 13)
					seen = seen or 0x2000
				}
				14 -> {
					total = composite.decodeDoubleElement(serialDesc, 14)
					seen = seen or 0x4000
				}
				15 -> {
					payMethod = composite.decodeStringElement(serialDesc, 15)
					seen = seen or 0x8000
				}
				16 -> {
					received = composite.decodeNullableSerializableElement(serialDesc, 16, Double.serializer(), received)
					seen = seen or 0x10000
				}
				17 -> {
					change = composite.decodeNullableSerializableElement(serialDesc, 17, Double.serializer(), change)
					seen = seen or 0x20000
				}
				18 -> {
					terminalTransactionId = composite.decodeNullableSerializableElement(serialDesc, 18, String.serializer(), terminalTransactionId)
					seen = seen or 0x40000
				}
				19 -> {
					originalReceiptId = composite.decodeNullableSerializableElement(serialDesc, 19, String.serializer(), originalReceiptId)
					seen = seen or 0x80000
				}
				20 -> {
					reason = composite.decodeNullableSerializableElement(serialDesc, 20, String.serializer(), reason)
					seen = seen or 0x100000
				}
				21 -> {
					// The borrowed serializer is untyped, so the decoded value is cast unchecked
					// to the list type.
					items = composite.decodeSerializableElement(serialDesc, 21, serializers[21], items) as List<ReceiptItem>?
					seen = seen or 0x200000
				}
				22 -> {
					audit = composite.decodeNullableSerializableElement(serialDesc, 22, ReceiptAuditSerializer, audit)
					seen = seen or 0x400000
				}
				23 -> {
					discount = composite.decodeNullableSerializableElement(serialDesc, 23, ReceiptDiscountSerializer, discount)
					seen = seen or 0x800000
				}
				24 -> {
					pending = composite.decodeNullableSerializableElement(serialDesc, 24, Boolean.serializer(), pending)
					seen = seen or 0x1000000
				}
				else -> throw UnknownFieldException(index)
			}
		}
		// Closes the object after the last element index so the decoder can finish reading it
		// before the required fields are checked.
		composite.endStructure(serialDesc)
		// The mask tells absent fields from decoded ones; the five required keys give
		// seen = 0x1|0x8|0x80|0x100|0x200 = 0x389.
		if (seen and 0x389 != 0x389) throwMissingFieldException(seen, 0x389, serialDesc)
		// The !! operands are the five required fields, which the mask check has just confirmed
		// were read. Absent optional fields take defaults here: a missing type becomes "sale", a
		// missing payMethod becomes an empty string, and missing items become an empty list.
		return Receipt(receiptId!!, number, type ?: "sale", locationId!!, orderId, orderNumber, shiftId, cashier!!, issuedAt!!, date!!, currency, subtotal, serviceFee, tip, total, payMethod ?: "", received, change, terminalTransactionId, originalReceiptId, reason, items ?: emptyList(), audit, discount, pending)
	}
	// Writes the elements in index order, matching the descriptor.
	@Suppress("UNCHECKED_CAST")
	override fun serialize(encoder: Encoder, obj: Receipt) {
		val serialDesc = descriptor
		val composite = encoder.beginStructure(serialDesc)
		// The required elements 0, 3, 7, 8 and 9 are always written.
		composite.encodeStringElement(serialDesc, 0, obj.id)
		// An optional element is written when the format asks for defaults or the value differs
		// from its default. With defaults off, number 0 is omitted and number 5 is written.
		if (composite.shouldEncodeElementDefault(serialDesc, 1) || obj.number != 0) {
			composite.encodeIntElement(serialDesc, 1, obj.number)
		}
		// The default "sale" mirrors the fallback in deserialize, so a sale receipt round-trips
		// without the type key.
		if (composite.shouldEncodeElementDefault(serialDesc, 2) || obj.type != "sale") {
			composite.encodeStringElement(serialDesc, 2, obj.type)
		}
		composite.encodeStringElement(serialDesc, 3, obj.locationId)
		// A null orderId is the default and is left out unless defaults are requested. Reading it
		// back then yields null again.
		if (composite.shouldEncodeElementDefault(serialDesc, 4) || obj.orderId != null) {
			composite.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), obj.orderId)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 5) || obj.orderNumber != null) {
			composite.encodeNullableSerializableElement(serialDesc, 5, String.serializer(), obj.orderNumber)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 6) || obj.shiftId != null) {
			composite.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), obj.shiftId)
		}
		composite.encodeSerializableElement(serialDesc, 7, CashierRef.serializer(), obj.cashier)
		composite.encodeStringElement(serialDesc, 8, obj.issuedAt)
		composite.encodeStringElement(serialDesc, 9, obj.date)
		if (composite.shouldEncodeElementDefault(serialDesc, 10) || obj.currency != null) {
			composite.encodeNullableSerializableElement(serialDesc, 10, String.serializer(), obj.currency)
		}
		// A double is skipped only when compareTo reports it equal to 0.0. With defaults off, a
		// subtotal of 0.0 is omitted and 12.5 is written, and deserialize restores the omitted
		// value as 0.0.
		if (composite.shouldEncodeElementDefault(serialDesc, 11) || obj.subtotal.compareTo(0.0) != 0) {
			composite.encodeDoubleElement(serialDesc, 11, obj.subtotal)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 12) || obj.serviceFee.compareTo(0.0) != 0) {
			composite.encodeDoubleElement(serialDesc, 12, obj.serviceFee)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 13) || obj.tip.compareTo(0.0) != 0) {
			composite.encodeDoubleElement(serialDesc, 13, obj.tip)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 14) || obj.total.compareTo(0.0) != 0) {
			composite.encodeDoubleElement(serialDesc, 14, obj.total)
		}
		// The empty-string default matches what deserialize substitutes when payMethod is absent.
		if (composite.shouldEncodeElementDefault(serialDesc, 15) || obj.payMethod != "") {
			composite.encodeStringElement(serialDesc, 15, obj.payMethod)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 16) || obj.received != null) {
			composite.encodeNullableSerializableElement(serialDesc, 16, Double.serializer(), obj.received)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 17) || obj.change != null) {
			composite.encodeNullableSerializableElement(serialDesc, 17, Double.serializer(), obj.change)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 18) || obj.terminalTransactionId != null) {
			composite.encodeNullableSerializableElement(serialDesc, 18, String.serializer(), obj.terminalTransactionId)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 19) || obj.originalReceiptId != null) {
			composite.encodeNullableSerializableElement(serialDesc, 19, String.serializer(), obj.originalReceiptId)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 20) || obj.reason != null) {
			composite.encodeNullableSerializableElement(serialDesc, 20, String.serializer(), obj.reason)
		}
		// List equality means any empty items list counts as the default and is omitted.
		if (composite.shouldEncodeElementDefault(serialDesc, 21) || obj.items != emptyList<ReceiptItem>()) {
			// The items serializer is looked up again from Receipt's serializer on each call and
			// cast unchecked to the list type.
			composite.encodeSerializableElement(serialDesc, 21, (Receipt.serializer() as GeneratedSerializer<*>).childSerializers()[21] as KSerializer<List<ReceiptItem>>, obj.items)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 22) || obj.audit != null) {
			// The nullable encode call writes null itself, so the plain audit and discount
			// serializers serve here.
			composite.encodeNullableSerializableElement(serialDesc, 22, ReceiptAuditSerializer, obj.audit)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 23) || obj.discount != null) {
			composite.encodeNullableSerializableElement(serialDesc, 23, ReceiptDiscountSerializer, obj.discount)
		}
		if (composite.shouldEncodeElementDefault(serialDesc, 24) || obj.pending != null) {
			composite.encodeNullableSerializableElement(serialDesc, 24, Boolean.serializer(), obj.pending)
		}
		// Closes the object opened by beginStructure, so every element write must come before it.
		composite.endStructure(serialDesc)
	}
	// No type-parameter serializers are supplied, which suits a serializer for the non-generic
	// type Receipt.
	override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
