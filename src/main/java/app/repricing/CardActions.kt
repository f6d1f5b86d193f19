package app.repricing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import app.journal.sync.runSyncJob
import app.obveren.SessionState
import app.pricing.MessageBundle
import app.tsd.CellStatus
import app.tsd.TsdSettings
import app.tsd.store.SessionStateEntity
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The label of the card's buttons: 7 is Set, 10 New check. */
internal class ButtonContentParam(private val strings: MessageBundle, private val variant: Int) :
    (RowScope, Composer, Int) -> Unit {
    override fun invoke(row: RowScope, composer: Composer, changed: Int) {
        (label as ComposableLambda).invoke(if (variant == 7) strings.setLabel else strings.newCheckLabel, composer, 0)
    }
}

private val label: @Composable (String) -> Unit = { Text(it) }

/**
 * Sends [labels] to the printer the print settings choose and reports how many went; the ones not
 * sent are kept for later under the user. True when all were sent.
 */
internal suspend fun printOrKeep(
    actions: LabelPrintRouter,
    store: RepricingStore,
    ctx: SessionState,
    labels: List<LaterLabel>,
    currency: String,
    settings: TsdSettings,
    strings: MessageBundle,
    message: MutableState<Pair<String, Boolean>?>,
): Boolean {
    val sent = actions.printItems(labels, currency, settings)
    val sub = ctx.actor.sub
    store.update { state ->
        val kept = state.later[sub].orEmpty().filter { old -> labels.none { it.productId == old.productId } }
        state.copy(later = state.later + (sub to if (sent == labels.size) kept else kept + labels))
    }
    message.value = if (sent > 0) MessageBundle.format(strings.printedCount, "n" to sent) to false else strings.noPrinter to true
    return sent == labels.size
}

/** Print of the labels kept for later (variant 2). */
internal class PrintLaterAction(
    private val scope: CoroutineScope,
    private val actions: LabelPrintRouter,
    private val store: RepricingStore,
    private val ctx: SessionState,
    private val items: List<LaterLabel>,
    private val currency: String,
    private val settings: TsdSettings,
    private val strings: MessageBundle,
    private val message: MutableState<Pair<String, Boolean>?>,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { printOrKeep(actions, store, ctx, items, currency, settings, strings, message) }
    }
}

/** Clears the labels kept for later (variant 1). */
internal class DropLaterAction(
    private val scope: CoroutineScope,
    private val store: RepricingStore,
    private val ctx: SessionState,
    private val items: List<LaterLabel>,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        val sub = ctx.actor.sub
        scope.launch { store.update { it.copy(later = it.later + (sub to it.later[sub].orEmpty() - items.toSet())) } }
    }
}

/**
 * Finish check: submits the session with its [lines]; with [printLabels] on, the labels of the
 * products whose shelf price is wrong and whose system price is known are printed or kept for later.
 */
internal class DecodeSuccessBlock(
    private val scope: CoroutineScope,
    private val status: CellStatus,
    private val ctx: SessionState,
    private val strings: MessageBundle,
    private val lines: List<AuditEntry>,
    private val actions: LabelPrintRouter,
    private val store: RepricingStore,
    private val currency: String,
    private val settings: TsdSettings,
    private val sessionId: MutableState<String?>,
    private val applying: MutableState<Boolean>,
    private val session: State<SessionStateEntity?>,
    private val online: State<Boolean>,
    private val message: MutableState<Pair<String, Boolean>?>,
    private val printLabels: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            runSyncJob(status, ctx, strings, ArrayList(lines), sessionId, applying, session, online, message)
            val labels = lines.filter { it.isMismatched() && it.systemPrice != null }.map {
                LaterLabel(it.productId, it.name, it.unit, it.barcode, (it.systemPrice!! * 100).roundToLong(), System.currentTimeMillis())
            }
            if (printLabels.value && labels.isNotEmpty()) {
                val summary = message.value
                printOrKeep(actions, store, ctx, labels, currency, settings, strings, message)
                message.value = listOfNotNull(summary?.first, message.value?.first).joinToString("\n") to (message.value?.second == true)
            }
        }
    }
}
