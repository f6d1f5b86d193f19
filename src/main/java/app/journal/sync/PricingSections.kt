package app.journal.sync

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.lambdas.ColorPalette
import app.obveren.SessionState
import app.pricing.MessageBundle
import app.repricing.LaterLabel
import app.tsd.ui.CameraScanner
import app.tsd.ui.ScanInputRow
import java.math.BigDecimal
import java.util.Locale

/** [price] in major units with two decimals and this currency code after it, e.g. "12.50 GEL". */
fun String.formatPrice(price: Double): String =
    String.format(Locale.ROOT, "%.2f", price) + if (isEmpty()) "" else " $this"

/** [formatPrice], or a dash when there is no price. */
fun String.formatValueOrDash(price: Double?): String = price?.let { formatPrice(it) } ?: "—"

/** A typed price in minor units ("12.5" or "12,50" gives 1250), or null when the text is no price. */
fun parseLongOrNull(text: String): Long? =
    runCatching { BigDecimal(text.trim().replace(',', '.')).movePointRight(2).longValueExact() }.getOrNull()
        ?.takeIf { it >= 0 }

/** The camera scanner of the price check; its scans come in like the wedge's. */
fun CameraScanSection(ctx: SessionState, composer: Composer, changed: Int) {
    (cameraSection as ComposableLambda).invoke(ctx, composer, 0)
}

private val cameraSection: @Composable (SessionState) -> Unit = { CameraScanner(it) }

/** Manual code entry of the price check; [enabled] false keeps it shown but inert. */
fun ScanInputSection(ctx: SessionState, strings: MessageBundle, enabled: Boolean, composer: Composer, changed: Int) {
    (scanInput as ComposableLambda).invoke(ctx, enabled, composer, 0)
}

private val scanInput: @Composable (SessionState, Boolean) -> Unit = { ctx, enabled ->
    val code = remember { mutableStateOf("") }
    ScanInputRow(ctx, !enabled, false, code.value, { code.value = it }, "", {})
}

/** The shelf price field: decimal keyboard, Done runs [onSubmit]. */
fun PricingTextField(
    ctx: SessionState,
    label: String,
    value: String,
    onChange: (String) -> Unit,
    tag: String,
    onSubmit: () -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
    (priceField as ComposableLambda).invoke(ctx, label, value, onChange, tag, onSubmit, modifier, composer, 0)
}

private val priceField: @Composable (SessionState, String, String, (String) -> Unit, String, () -> Unit, Modifier) -> Unit =
    { ctx, label, value, onChange, tag, onSubmit, modifier ->
        OutlinedTextField(
            value = value,
            onValueChange = onChange,
            modifier = modifier.testTag(tag),
            label = { Text(label) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onSubmit() }),
            singleLine = true,
        )
    }

/** The screen's last message (text and whether it is an error), or nothing. */
fun PricingMessage(message: Pair<String, Boolean>?, composer: Composer, changed: Int) {
    (messageLine as ComposableLambda).invoke(message, composer, 0)
}

private val messageLine: @Composable (Pair<String, Boolean>?) -> Unit = { message ->
    if (message != null) {
        Text(
            message.first,
            Modifier.padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-repricing-message"),
            color = if (message.second) ColorPalette.error else MaterialTheme.colorScheme.onSurface,
        )
    }
}

/** The labels kept for later with Print and Clear; shown only while there are any. */
fun PricingLaterSection(
    strings: MessageBundle,
    items: List<LaterLabel>,
    currency: String,
    onPrint: () -> Unit,
    onDrop: () -> Unit,
    onNavigate: (() -> Unit)?,
    composer: Composer,
    changed: Int,
) {
    (laterSection as ComposableLambda).invoke(strings, items, onPrint, onDrop, composer, 0)
}

private val laterSection: @Composable (MessageBundle, List<LaterLabel>, () -> Unit, () -> Unit) -> Unit =
    { strings, items, onPrint, onDrop ->
        if (items.isNotEmpty()) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(MessageBundle.format(strings.laterTitle, "n" to items.size), Modifier.weight(1f).testTag("tsd-repricing-later"))
                OutlinedButton(onClick = onPrint, modifier = Modifier.testTag("tsd-repricing-later-print")) { Text(strings.printLaterLabel) }
                OutlinedButton(onClick = onDrop, modifier = Modifier.padding(start = 8.dp)) { Text(strings.dropLaterLabel) }
            }
        }
    }
