package app.repricing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.journal.sync.formatPrice
import app.journal.sync.formatValueOrDash
import app.lambdas.ColorPalette
import app.obveren.SessionState
import app.pricing.MessageBundle
import kotlinx.coroutines.CoroutineScope

/**
 * The checked lines, newest first: each product with its shelf and system price; lines whose
 * product is in [selectedIds] (wrong shelf price) are shown in the error colour and tagged
 * `tsd-repricing-mismatch-<productId>`, the others `tsd-repricing-line-<productId>`.
 */
internal class PriceListContent(
    private val lines: List<AuditEntry>,
    private val scope: CoroutineScope,
    private val currency: String,
    private val selections: MutableMap<*, *>,
    private val selectedIds: Set<*>,
    private val store: RepricingStore,
    private val sessionId: MutableState<String?>,
    private val strings: MessageBundle,
    private val ctx: SessionState,
    private val readOnly: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        list.items(lines, key = { it.lineOpId }) { line ->
            val wrong = line.productId in selectedIds
            val tag = (if (wrong) "tsd-repricing-mismatch-" else "tsd-repricing-line-") + line.productId
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).testTag(tag)) {
                Text(line.name, style = MaterialTheme.typography.bodyLarge)
                Text(
                    MessageBundle.format(
                        strings.shelfLine,
                        "shelf" to currency.formatPrice(line.shelfMinor / 100.0),
                        "system" to currency.formatValueOrDash(line.systemPrice),
                    ),
                    color = if (wrong) ColorPalette.error else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
