/*
 * Turns an order and its composite order file into bill data, prints a non-fiscal pre-check,
 * builds the table QR block and handles moving an order to another table. The bill function builds
 * a BillData, and printPrecheck turns that BillData into a PrintDocument on the given scope.
 * printPrecheck sends the document through the receipt handler and then records the pre-check
 * payment on the order repository. Print progress is published in the print flow, moving from idle
 * to in progress to done, and reset returns it to idle. The last op id is kept between calls so
 * that a retry sends the same id again.
 */
package com.lanmevia.waiter.bill

import app.bill.AdjustmentType
import app.bill.BillData
import app.bill.BillHeader
import app.bill.BillLine
import app.bill.BillQrBlock
import app.bill.DateFormats
import app.bill.Done
import app.bill.Failed
import app.bill.ReceiptStrings
import app.bill.Money
import app.bill.OrderUtils
import app.bill.PrintIdle
import app.bill.PrintInProgress
import app.bill.PrintState
import app.bill.QrCodes
import app.bill.ReceiptPrintHandler
import app.bill.BillStrings
import app.bill.TransferCandidate
import app.elrenor.PrintDocument
import app.elrenor.PrintLine
import app.core.computeTotals
import app.brand.CurrentBrand
import app.orders2.ConnectionState
import app.orders2.LocationInfo
import app.orders2.MenuNames
import app.orders2.Order
import app.orders2.OrderFile
import app.orders2.OrderStatusClassifier
import app.orders2.SignalResult
import app.pos.TableCode
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Bill / receipt logic: builds the view-model [BillData] from the order and its composite, prints the
 * pre-check through [printer], and owns the transfer flow.
 */
class WaiterBill(
    private val scope: CoroutineScope,
    private val ordersCtl: app.orders2.OrderRepository,
    val s: BillStrings,
    bridgeConfigLoader: suspend () -> peldarel.BridgeConfig?,
    private val tableCodes: () -> List<TableCode>,
) {
    /**
     * Hardware commands go through the order repository's connection with a fixed 20000 argument,
     * and printing counts as enabled only while that connection reports Connected.
     */
    private val printer = ReceiptPrintHandler(
        bridgeConfigLoader = bridgeConfigLoader,
        bridgeRequester = { bridgeId, action, payload -> ordersCtl.connection.sendHardwareCommand(bridgeId, action, payload, 20000L) },
        printerEnabledCheck = { ordersCtl.connection.state.value == ConnectionState.Connected },
    )

    /** The print failure texts, taken from the bill's own. */
    private val receiptStrings = ReceiptStrings(
        noPrinter = s.printReasonNoBridge,
        bridgeOffline = s.printReasonRelayOffline,
        printingDisabled = s.printReasonNoChannel,
        plainTextUnsupported = s.printReasonUnsupported,
    )

    /**
     * The print state stays at Done after a print finishes, until reset is called.
     */
    private val _print = MutableStateFlow<PrintState>(PrintIdle)
    val print: StateFlow<PrintState> = _print.asStateFlow()

    /** Builds the view-model [BillData] for [o], or null when [composite] is missing or belongs to another order. */
    internal fun bill(o: Order, composite: OrderFile?, locations: List<LocationInfo>, menuNames: MenuNames): BillData? {
        // The order ids are compared ignoring case, so "AB12" and "ab12" count as the same order.
        if (composite == null || !composite.orderId.equals(o.orderId, ignoreCase = true)) return null
        val location = locations.firstOrNull { it.id == o.locationId }
        val locationName = location?.displayName.orEmpty()
        // A blank order table name falls back to the table code whose id matches the order's table
        // code, ignoring case, and the result is null if neither exists.
        val tableNumber = o.tableName?.takeIf { it.isNotBlank() }
            ?: tableCodes().firstOrNull { it.id.equals(o.tableCode, ignoreCase = true) }?.name
        // An order number of zero or below becomes null.
        val orderNumber = o.orderNumber.takeIf { it > 0 }
        // A blank or missing waiter name on the composite falls back to the order's own waiter
        // name.
        val waiterName = composite.waiter?.name?.takeIf { it.isNotBlank() } ?: o.waiterName
        val active = OrderUtils.activeOrders(composite)
        // When no location matches the order, the currency falls back to "GEL" and tax-on-top is
        // treated as off.
        val currency = location?.currency ?: "GEL"
        val taxOnTop = location?.taxOnTop == true
        val totals = computeTotals(composite, currency, "", 0.0, 0.0)
        val lines = active.map { line ->
            val label = { id: String -> menuNames.options[id] ?: menuNames.items[id] ?: id }
            val lineName = line.itemName?.takeIf { it.isNotBlank() }
                ?: menuNames.items[line.itemId]
                ?: line.itemId
            val adjustments = buildList {
                // All modifier groups are flattened into one comma-joined string, so modifiers [a,
                // b] and [c] give "A, B, C" after labelling.
                line.modifiers?.values?.flatten()?.takeIf { it.isNotEmpty() }?.let { add(it.joinToString(", ", transform = label)) }
                line.addons?.takeIf { it.isNotEmpty() }?.let { add(it.joinToString(", ", transform = label)) }
                // The translated option group name, joined with the selected value(s).
                line.variants?.forEach { (group, value) ->
                    add("${label(group)}: ${label(value)}")
                }
            }
            BillLine(
                lineId = line.lineId,
                name = lineName,
                options = adjustments.joinToString(", ").takeIf { it.isNotEmpty() },
                note = line.note?.trim()?.takeIf { it.isNotEmpty() },
                quantity = line.quantity,
                soldByWeight = line.soldByWeight == true,
                lineTotal = line.totalPrice,
            )
        }
        // The bill counts as paid if the totals say so or the status reads "paid" after trimming
        // and lowercasing, so " Paid " also matches.
        val isPaid = totals.isFullyPaid || composite.paymentStatus?.trim()?.lowercase() == "paid"
        // Time of the last pre-check print, if any.
        val precheckAt = composite.posPayment?.precheckAt?.takeIf { it.isNotBlank() }
        // Adjustments: derived from the composite's own breakdown fields.
        val adjustments = buildList {
            val taxRate = composite.tax?.rate ?: 0.0
            // A missing inclusive flag counts as not inclusive, so any positive rate without
            // inclusive = true flags tax on top.
            val taxAdded = taxRate > 0.0 && composite.tax?.inclusive != true
            if (taxOnTop || taxAdded) add(AdjustmentType.TAX_ON_TOP)
            // Missing discount, coupon and fee amounts count as zero and are therefore not
            // flagged.
            if ((composite.discountAmount ?: 0.0) > 0.0) add(AdjustmentType.MANUAL_DISCOUNT)
            if ((composite.couponDiscount ?: 0.0) > 0.0) add(AdjustmentType.COUPON)
            val deliveryFee = composite.delivery?.fee ?: 0.0
            // The order type is compared exactly and case-sensitively, so only a fee on a
            // "delivery" order is flagged as an adjustment.
            if (deliveryFee > 0.0 && composite.orderType == "delivery") add(AdjustmentType.DELIVERY)
        }
        return BillData(
            header = BillHeader(locationName, tableNumber, orderNumber, waiterName),
            currency = currency,
            lines = lines,
            subtotal = totals.itemsTotal,
            discount = totals.totalDiscountAmount,
            serviceFee = totals.serviceFeeAmount,
            tip = totals.tipAmount,
            total = totals.total,
            paid = totals.totalPaid,
            remaining = totals.totalDue,
            fullyPaid = isPaid,
            precheckAt = precheckAt,
            deliveryFee = totals.deliveryFeeAmount,
            guestDiffs = emptyList(),
            adjustments = adjustments,
        )
    }

    /** An order can be transferred only while the classifier assigns it no status. */
    fun canTransfer(o: Order): Boolean = OrderStatusClassifier.classify(o) == null

    fun precheckText(composite: OrderFile?): String? {
        val raw = composite?.posPayment?.precheckAt ?: return null
        if (raw.isBlank()) return null
        // The timestamp is first read as an offset date-time and then as an Instant, and it is
        // shown in the system time zone.
        val local = runCatching {
            OffsetDateTime.parse(raw).atZoneSameInstant(ZoneId.systemDefault()).format(DateFormats.timeFormat)
        }.recoverCatching {
            Instant.parse(raw).atZone(ZoneId.systemDefault()).format(DateFormats.timeFormat)
        }.getOrNull() ?: return null
        // The "{time}" placeholder in the template is replaced with the local time.
        return s.printedAt.replace("{time}", local)
    }

    /** Op id of the last pre-check print, reused when the print is retried. */
    private var lastOpId: String? = null

    fun printPrecheck(o: Order, bill: BillData, isRetry: Boolean = false) {
        val cur = _print.value
        // A call made while a print is running is ignored, and because the state changes before
        // the launch, a second quick call cannot start another print.
        if (cur is PrintInProgress) return
        _print.value = PrintInProgress
        // A retry reuses the previous op id so the same print operation is sent again, and it only
        // makes a fresh "pre_" plus current-millis id when none is stored.
        val newOpId = if (isRetry) (lastOpId ?: "pre_${System.currentTimeMillis()}") else "pre_${System.currentTimeMillis()}"
        lastOpId = newOpId
        scope.launch {
            val now = Instant.now()
            val doc = PrintDocument(
                lines = listOf(
                    PrintLine(text = bill.header.locationName, bold = true, align = "center", size = 2),
                    PrintLine(
                        text = buildList {
                            add(s.title)
                            bill.header.orderNumber?.let { add("${s.orderLabel} #$it") }
                            bill.header.tableName?.takeIf { it.isNotBlank() }?.let { add("${s.tableLabel}: $it") }
                            add("${s.date}: ${now.atZone(ZoneId.systemDefault()).format(DateFormats.dateTimeFormat)}")
                        }.joinToString("\n"), align = "center",
                    ),
                    PrintLine(type = "rule"),
                    *bill.lines.map { line ->
                        val prefix = when {
                            // A sold-by-weight quantity of 0.5 prints as "0.500 kg", and
                            // Locale.ROOT keeps the dot as the decimal separator.
                            line.soldByWeight -> String.format(Locale.ROOT, "%.3f kg", line.quantity)
                            // A quantity of 3.0 prints as "3" and 2.5 prints as "2.5", while a
                            // quantity of 1 or less gets no prefix.
                            line.quantity > 1.0 -> if (line.quantity % 1.0 == 0.0) "${line.quantity.toLong()}" else "${line.quantity}"
                            else -> null
                        }
                        val left = when {
                            prefix == null -> line.lineLabel()
                            line.soldByWeight -> "$prefix ${line.lineLabel()}"
                            else -> "$prefix× ${line.lineLabel()}"
                        }
                        // A line total of 12.6 prints as "13" for a zero-decimal currency and as
                        // "12.60" otherwise.
                        val right = if (Money.isZeroDecimal(bill.currency)) String.format(Locale.ROOT, "%.0f", line.lineTotal) else String.format(Locale.ROOT, "%.2f", line.lineTotal)
                        PrintLine(type = "cols", left = left, right = right)
                    }.toTypedArray(),
                    PrintLine(type = "rule"),
                    PrintLine(type = "cols", left = s.subtotalLabel, right = Money.formatMoney(bill.currency, bill.subtotal)),
                    *buildList { if (bill.discount > 0) add(PrintLine(type = "cols", left = s.discountLabel, right = "-${Money.formatMoney(bill.currency, bill.discount)}")); if (bill.serviceFee > 0) add(PrintLine(type = "cols", left = s.serviceChargeLabel, right = Money.formatMoney(bill.currency, bill.serviceFee))); if (bill.deliveryFee > 0) add(PrintLine(type = "cols", left = s.deliveryLabel, right = Money.formatMoney(bill.currency, bill.deliveryFee))); if (bill.tip > 0) add(PrintLine(type = "cols", left = s.tipLabel, right = Money.formatMoney(bill.currency, bill.tip))) }.toTypedArray(),
                    PrintLine(type = "cols", left = s.totalLabel, right = Money.formatMoney(bill.currency, bill.total), bold = true),
                    PrintLine(text = s.notFiscal, align = "center"),
                ),
            )
            // An exception from the print handler becomes a Failed status carrying its message, so
            // the coroutine always reaches the final state update.
            val printStatus = runCatching {
                printer.printReceipt(o.locationId, doc, newOpId, receiptStrings)
            }.getOrElse {
                Failed(it.message ?: it.toString(), false)
            }
            // The pre-check payment is recorded only when the print did not fail, and markError
            // stays null when recording succeeds or is skipped.
            val markError: String? = if (printStatus is Failed) {
                null
            } else {
                // The current time is sent as its ISO-8601 string, and a failed result with no
                // error text gives "—".
                runCatching { ordersCtl.precheckPayment(o, now.toString()) }
                    .getOrElse { SignalResult(success = false, status = "failed", error = it.message) }
                    .takeIf { !it.success }?.let { it.error ?: "—" }
            }
            // Done carries both the print status and any recording error, so the UI can tell a
            // print failure from a recording failure.
            _print.value = Done(printStatus, markError)
        }
    }

    /** QR block for the order's table, or null for orders without a known table and for delivery / pickup orders. */
    fun qr(o: Order, locations: List<LocationInfo>): BillQrBlock? {
        val tableId = o.tableCode?.takeIf { it.isNotBlank() } ?: return null
        // The order type is compared case-insensitively here, so "Pickup" is also excluded.
        if (o.orderType?.lowercase() in listOf("delivery", "pickup")) return null
        // The QR code is only built for a table code that is still in the current table list.
        if (tableCodes().none { it.id.equals(tableId, ignoreCase = true) }) return null
        val base = CurrentBrand.brand.url
        val url = QrCodes.buildCodeUrl(base, tableId)
        // The display URL is the same URL in upper case, while the payload keeps the original
        // case.
        return BillQrBlock(
            displayUrl = QrCodes.buildCodeUrl(base, tableId).uppercase(),
            payload = url,
            onlinePayment = locations.firstOrNull { it.id == o.locationId }?.onlinePaymentEnabled,
        )
    }

    fun reset() {
        // A running print is not overwritten, but the op id is cleared either way, so a later
        // retry gets a fresh id.
        if (_print.value !is PrintInProgress) _print.value = PrintIdle
        lastOpId = null
    }

    fun transfer(o: Order, target: TransferCandidate) {
        // The "{n}" placeholder becomes the order number and "{table}" becomes the target table
        // name.
        val title = s.tableMoveDone.replace("{n}", o.orderNumber.toString()).replace("{table}", target.name)
        val message = s.tableMoveCurrent.replace("{table}", target.name)
        ordersCtl.moveToTable(o, target.codeId, target.name, title, message, null)
    }

    /**
     * Transfer candidates for [o], built from the table codes together with the tables held by
     * other non-terminal orders.
     */
    fun transferCandidates(o: Order): List<TransferCandidate> {
        val tables = tableCodes()
        val allOrders = ordersCtl.state.value.orders
        // Busy tables are those held by any other order whose trimmed, lowercased status is not
        // terminal, and the codes are uppercased so that matching ignores case.
        val occupiedTableIds = allOrders
            .filter { other -> other.orderId != o.orderId && other.status.orEmpty().trim().lowercase() !in OrderStatusClassifier.TERMINAL_STATUSES && !other.tableCode.isNullOrBlank() }
            .map { it.tableCode!!.uppercase() }
            .toSet()
        // Only tables in the same location are offered, and the order's current table is left out.
        // Free tables come first because false sorts before true, and each group is ordered by
        // name.
        return tables.asSequence().filter { it.locationId == o.locationId }.filterNot { it.id.equals(o.tableCode, ignoreCase = true) }
            .map { TransferCandidate(it.id, it.name, it.id.uppercase() in occupiedTableIds) }
            .sortedWith(compareBy<TransferCandidate> { it.busy }.thenBy { it.name })
            .toList()
    }
}

/** The line as printed: its name, then its options in brackets. */
private fun BillLine.lineLabel(): String = if (options == null) name else "$name ($options)"
