package app.repricing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.journal.sync.formatPrice
import app.journal.sync.formatValueOrDash
import app.lambdas.ColorPalette
import app.obveren.SessionState
import app.pricing.MessageBundle
import app.tsd.CellStatus
import app.tsd.TsdProduct
import app.tsd.TsdSettings
import app.tsd.store.SessionStateEntity
import kotlinx.coroutines.flow.StateFlow

/** The repricing screen's top bar badge: a spinner while the session is being sent, else a mark when offline. */
@Composable
fun SyncBadge(ctx: SessionState, syncStatus: StateFlow<Boolean>, submitting: Boolean) {
    val online by syncStatus.collectAsState()
    if (submitting) {
        CircularProgressIndicator(Modifier.size(20.dp).testTag("tsd-repricing-sync"))
    } else if (!online) {
        Text(ctx.strings.needsConnection, Modifier.padding(end = 8.dp).testTag("tsd-repricing-offline"), color = ColorPalette.warning)
    }
}

/**
 * The repricing screen's body: offline and rejection notices, the scanned [product] with its new
 * price field, the last [message], the [feed] of repriced products, the labels kept for later, the
 * print toggle and the send button with its confirmation.
 */
@Composable
fun RepricingCard(
    bundle: MessageBundle,
    status: CellStatus,
    closed: Boolean,
    online: Boolean,
    syncStatus: StateFlow<Boolean>,
    sessionInfo: SessionStateEntity?,
    feed: List<RepricedItem>,
    laterLabels: List<LaterLabel>,
    rejected: Map<String, String>,
    pendingLineIds: Set<String>,
    currency: String?,
    settings: TsdSettings?,
    product: TsdProduct?,
    amount: String,
    onAmountChange: (String) -> Unit,
    onSubmitAmount: () -> Unit,
    message: Pair<String, Boolean>?,
    onDismissMessage: () -> Unit,
    submitting: Boolean,
    printLabels: Boolean,
    onPrintLabelsChange: (Boolean) -> Unit,
    confirmOpen: Boolean,
    onConfirmOpenChange: (Boolean) -> Unit,
    onSubmit: () -> Unit,
) {
    val money = currency.orEmpty()
    // The server's reason for the session and for each rejected line, once each.
    val reasons = listOfNotNull(sessionInfo?.rejectReason) + rejected.values.distinct()
    Column(Modifier.fillMaxSize()) {
        if (!online) {
            Text(bundle.statusNotice, Modifier.padding(horizontal = 16.dp, vertical = 4.dp), color = ColorPalette.warning)
        }
        for (reason in reasons) {
            Text(
                MessageBundle.format(bundle.reasonTemplate, "reason" to reason),
                Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = ColorPalette.error,
            )
        }
        if (product != null && !closed) {
            Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-repricing-card")) {
                Column(Modifier.padding(12.dp)) {
                    Text(product.name, style = MaterialTheme.typography.titleMedium)
                    Text(
                        product.price?.let { MessageBundle.format(bundle.currentPrice, "price" to money.formatPrice(it)) }
                            ?: bundle.noCurrentPrice,
                        Modifier.testTag("tsd-repricing-current"),
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            value = amount,
                            onValueChange = onAmountChange,
                            modifier = Modifier.weight(1f).testTag("tsd-repricing-price"),
                            label = { Text(bundle.newPriceLabel) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(onDone = { onSubmitAmount() }),
                            singleLine = true,
                        )
                        Button(onClick = onSubmitAmount, Modifier.padding(start = 8.dp).testTag("tsd-repricing-set")) {
                            Text(bundle.setLabel)
                        }
                    }
                }
            }
        }
        if (message != null) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    message.first,
                    Modifier.weight(1f).testTag("tsd-repricing-message"),
                    color = if (message.second) ColorPalette.error else MaterialTheme.colorScheme.onSurface,
                )
                TextButton(onClick = onDismissMessage) { Text(bundle.dismissAction) }
            }
        }
        Text(MessageBundle.format(bundle.itemsCount, "n" to feed.size), Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            items(feed, key = { it.productId }) { item ->
                // A card some of whose lines still wait to be sent is shown dimmed.
                val waiting = item.lineOpIds.any { it in pendingLineIds }
                Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-repricing-item")) {
                    Text(item.name, color = if (waiting) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface)
                    Text(money.formatValueOrDash(item.fromPrice) + " → " + money.formatPrice(item.toMinor / 100.0))
                }
            }
        }
        if (laterLabels.isNotEmpty()) {
            Text(
                MessageBundle.format(bundle.laterTitle, "n" to laterLabels.size),
                Modifier.padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-repricing-later"),
            )
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(printLabels, onPrintLabelsChange, Modifier.testTag("tsd-repricing-print-toggle"))
            Text(bundle.printLabel)
        }
        Button(
            onClick = { onConfirmOpenChange(true) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("tsd-repricing-apply"),
            enabled = !submitting && feed.isNotEmpty(),
        ) { Text(bundle.applyLabel) }
    }
    if (confirmOpen) {
        AlertDialog(
            onDismissRequest = { onConfirmOpenChange(false) },
            confirmButton = {
                TextButton(onClick = { onConfirmOpenChange(false); onSubmit() }) { Text(bundle.confirmAction) }
            },
            dismissButton = { TextButton(onClick = { onConfirmOpenChange(false) }) { Text(bundle.cancelAction) } },
            text = { Text(bundle.applyLabel) },
        )
    }
}
