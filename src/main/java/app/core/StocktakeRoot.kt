package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.inventory.LabelSet
import app.inventory.LocaleStrings
import app.obveren.SessionState
import app.scan.ScanStatus
import app.stocktake.Item
import app.stocktake.LookupCodeCoroutine
import app.stocktake.RefreshTallyCoroutine
import app.stocktake.RetryCoroutine
import app.stocktake.ResolveService
import app.stocktake.StProduct
import app.stocktake.StocktakeRepository
import app.stocktake.StocktakeScope
import app.stocktake.StocktakeSyncStep
import app.stocktake.Unknown
import app.tsd.TsdSettings
import app.tsd.ui.StocktakeByCells
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * The stocktake module's root: with no session it starts one (the whole warehouse, blind per the
 * "stocktake.blind" setting), or joins the session it was opened with; in a session each scan counts its product (a marked unit as one, else the code's own quantity or one; a code that
 * matches none is counted as it is, with a notice), and submit sends the counts and submits the session; its starter then
 * sends the lines that differ from the book for a recount, a task others take and finish here.
 */
@Composable
fun renderStocktakeRoot(ctx: SessionState) {
    val labels = remember(ctx.locale) {
        when (ctx.locale) {
            "ru" -> LocaleStrings.primaryBundle
            "ka" -> LocaleStrings.secondaryBundle
            else -> LabelSet()
        }
    }
    val repo = remember(ctx) { StocktakeRepository(ctx.actor, ctx.api) }
    val resolver = remember(repo) { ResolveService(ctx.snapshot, ctx.scope) { repo.stateFlow.value.products } }
    val state = repo.stateFlow.collectAsState().value
    val scope = rememberCoroutineScope()
    val meta = ctx.meta.collectAsState().value
    // The scan handlers' notice, typed quantity and zone, the product waiting for its quantity and the last counted one.
    val notice = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val qty = remember { mutableStateOf("1") }
    val zone = remember { mutableStateOf("") }
    val pending = remember { mutableStateOf<StProduct?>(null) }
    val last = remember { mutableStateOf<StProduct?>(null) }
    LaunchedEffect(repo) { if (ctx.sessionId.isNotEmpty()) repo.resume(ctx.sessionId) }
    // While a session is open its counts are pushed in the background, and the book and recounts re-read.
    LaunchedEffect(repo, state.sessionId) {
        RetryCoroutine(mutableStateOf(repo.stateFlow.value), repo, mutableStateOf(true))()
    }
    LaunchedEffect(repo, state.sessionId) {
        if (state.sessionId == null) return@LaunchedEffect
        ctx.scans.collect { scan ->
            val parsed = scan.parse(ctx.parseOptions()) ?: return@collect ctx.sideEffect(ScanStatus.NOT_FOUND)
            val settings = ctx.meta.value?.settings ?: TsdSettings(JsonObject(emptyMap()))
            when (val entry = resolver.resolveEntry(parsed, last.value)) {
                is Item -> RefreshTallyCoroutine(entry, labels, repo, repo.stateFlow.value, ctx, parsed, notice, pending, settings, qty, zone, last)()
                is Unknown -> LookupCodeCoroutine(repo, entry, ctx, ctx.strings, settings, qty, notice)()
                else -> ctx.sideEffect(ScanStatus.NOT_FOUND)
            }
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(ctx.strings.stocktake, Modifier.testTag("tsd-stocktake-title"))
        state.serverError?.let { Text(it, Modifier.testTag("tsd-stocktake-error")) }
        notice.value?.let { Text(it.first, Modifier.testTag("tsd-stocktake-notice")) }
        if (state.sessionId == null) {
            val blind = meta?.settings?.getBoolean("stocktake.blind", false) ?: false
            Text(if (blind) labels.blindHint else labels.openHint)
            Button(
                onClick = { scope.launch { repo.open(StocktakeScope(), null, blind) } },
                modifier = Modifier.fillMaxWidth().testTag("tsd-stocktake-start"),
            ) { Text(labels.start) }
            StocktakeByCells(ctx)
        } else {
            Text(LabelSet.format(labels.allTab, "n" to state.counted.size), Modifier.testTag("tsd-stocktake-counted"))
            LazyColumn(Modifier.weight(1f)) {
                items(state.counted.entries.toList()) { (id, qty) ->
                    val name = state.products[id]?.name ?: id
                    val shown = if (state.blind) name else "$name · ${LabelSet.format(labels.total, "total" to formatCount(qty))}"
                    Text(shown, Modifier.testTag("tsd-stocktake-row-$id"))
                }
            }
            if (!state.status.closed) {
                Button(
                    onClick = { scope.launch { repo.submit() } },
                    modifier = Modifier.fillMaxWidth().testTag("tsd-stocktake-submit"),
                ) { Text(ctx.strings.submitLabel) }
            } else {
                Text(ctx.strings.submittedNotice, Modifier.testTag("tsd-stocktake-submitted"))
                // Whoever started it sends the lines that differ from the book to be counted again.
                if (state.canAssign) {
                    Button(
                        onClick = {
                            scope.launch {
                                repo.reconcile()
                                val ids = repo.stateFlow.value.discrepancies.map { it.productId }
                                if (ids.isNotEmpty()) repo.createRecountTask(null, ids)
                            }
                        },
                        modifier = Modifier.fillMaxWidth().testTag("tsd-stocktake-recount"),
                    ) { Text(labels.recount) }
                }
            }
            state.recountTasks.forEach { task ->
                Row(Modifier.fillMaxWidth().testTag("tsd-stocktake-task-${task.id}")) {
                    Text(LabelSet.format(labels.recountLines, "n" to task.productIds.size), Modifier.weight(1f))
                    Button({ scope.launch { repo.takeTask(task) } }, Modifier.testTag("tsd-stocktake-take-${task.id}")) { Text(labels.accept) }
                    Button({ scope.launch { StocktakeSyncStep(repo, task).execute() } }, Modifier.testTag("tsd-stocktake-done-${task.id}")) { Text(labels.done) }
                }
            }
        }
    }
}

/** The root under the explicit-composer form the module's holder ([app.stocktake.ConfigHolder]) calls. */
@JvmName("renderStocktakeRootWith")
fun renderStocktakeRoot(ctx: SessionState, composer: Composer, changed: Int) {
    (stocktakeRoot as ComposableLambda).invoke(ctx, composer, changed)
}

private val stocktakeRoot: @Composable (SessionState) -> Unit = { renderStocktakeRoot(it) }

private fun formatCount(value: Double): String =
    if (value == Math.rint(value)) value.toLong().toString() else value.toString()
