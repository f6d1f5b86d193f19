package com.lanmevia.waiter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.bill.Done
import app.bill.Failed
import app.bill.Money
import app.bill.PrintInProgress
import app.bill.PrintState
import app.orders2.DetailUi
import app.orders2.MenuNames
import app.orders2.Order

/** The bill of [live] over its detail: lines, totals, table QR, the pre-check print and the way on to payment. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BillRoute(activity: MainActivity, live: Order, detail: DetailUi, showingBill: MutableState<Order?>, paying: MutableState<Order?>, print: PrintState) {
    val bill = activity.vm.bill
    val s = bill.s
    val locations = activity.vm.ordersCtl.state.value.locations
    val b = bill.bill(live, detail.order, locations, MenuNames())
    ModalBottomSheet(onDismissRequest = CloseBillAction(showingBill)) {
        Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp).verticalScroll(rememberScrollState()).testTag("bill-sheet")) {
            Text(s.billTitle, style = MaterialTheme.typography.titleLarge)
            if (b == null) {
                Text(if (detail.loading) s.loading else s.loadFailed)
                return@Column
            }
            Text(listOfNotNull(b.header.locationName, b.header.orderNumber?.let { "${s.orderLabel} #$it" }, b.header.tableName?.let { "${s.tableLabel}: $it" }).joinToString(" · "))
            if (b.lines.isEmpty()) Text(s.emptyLines)
            b.lines.forEach { line -> BillRow(listOfNotNull(line.name, line.options).joinToString(" · ") + if (line.quantity != 1.0) " ×${line.quantity}" else "", Money.formatMoney(b.currency, line.lineTotal)) }
            BillRow(s.subtotalLabel, Money.formatMoney(b.currency, b.subtotal))
            if (b.discount > 0) BillRow(s.discountLabel, "-" + Money.formatMoney(b.currency, b.discount))
            if (b.serviceFee > 0) BillRow(s.serviceChargeLabel, Money.formatMoney(b.currency, b.serviceFee))
            BillRow(s.totalLabel, Money.formatMoney(b.currency, b.total))
            if (b.paid > 0) BillRow(s.paidLabel, Money.formatMoney(b.currency, b.paid))
            if (!b.fullyPaid) BillRow(s.remainingLabel, Money.formatMoney(b.currency, b.remaining))
            bill.precheckText(detail.order)?.let { Text(it, Modifier.testTag("bill-precheck-at")) }
            bill.qr(live, locations)?.let { qr ->
                Text(s.qrSectionTitle, style = MaterialTheme.typography.titleSmall)
                Text(qr.displayUrl, Modifier.testTag("bill-qr"))
            }
            when (print) {
                PrintInProgress -> Text(s.printing)
                is Done -> Text(
                    (print.outcome as? Failed)?.let { s.printFailed.replace("{reason}", it.reason) } ?: (print.markError ?: s.printedTitle),
                    Modifier.testTag("bill-print-status"),
                )
                else -> Unit
            }
            Row {
                if (print is Done && print.outcome is Failed) {
                    TextButton(onClick = PrintPrecheckNowAction(b, activity, live)) { Text(s.printRetry) }
                } else {
                    OutlinedButton(onClick = PrintPrecheckAction(b, activity, live), enabled = print != PrintInProgress, modifier = Modifier.testTag("bill-print")) { Text(s.printAction) }
                }
                if (!b.fullyPaid) Button(onClick = ClosePayingAction(live, showingBill, paying), modifier = Modifier.padding(start = 8.dp).testTag("bill-pay")) { Text(s.payAction) }
                TextButton(onClick = CloseBillAction(showingBill), modifier = Modifier.testTag("bill-close")) { Text(s.close) }
            }
        }
    }
}

@Composable
private fun BillRow(label: String, amount: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f))
        Text(amount)
    }
}
