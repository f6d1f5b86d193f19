package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import app.stocktake.SelectorComparator
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.SessionState as TsdSession
import java.util.Locale
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import app.stocktake.CellMode
import app.stocktake.SessionContent
import app.stocktake.Unknown
import app.tsd.TsdSettings
import app.tsd.ui.CellsView
import app.tsd.ui.StocktakeByCells
import app.tsd.ui.loadStockByProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * The stocktake module's root: with no session it starts one ([StocktakeStart]: the whole warehouse or a part of it,
 * blind per the "stocktake.blind" setting) or joins one in progress, or joins the session it was opened with; in a session each scan counts its product (a marked unit as one, else the code's own quantity or one; a code that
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
    // The catalog and its cell placement: the products shown by name and those a part stocktake counts.
    val cells = produceState(CellsView(), repo) {
        value = loadStockByProduct(ctx)
        repo.loadCatalog(ctx.snapshot.getAllProducts(ctx.scope).map(EntryMapper::toProduct), value)
    }.value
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
        if (state.sessionId == null) {
            state.serverError?.let { Text(it, Modifier.testTag("tsd-stocktake-error")) }
            // A missing snapshot, missing settings or a missing key all mean a blind stocktake.
            val blind = meta?.settings?.getBoolean("stocktake.blind", true) ?: true
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                StocktakeByCells(ctx)
                StocktakeStart(ctx, labels, repo, scope, blind, state.products.values, cells.getVisibleCells().map { it.code }
                    .takeIf { meta?.settings?.getBoolean("cells.enabled", false) ?: false })
            }
        } else {
            // Whoever started it sends the lines that differ from the book to be counted again.
            if (state.status.closed && state.canAssign) {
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
            // The session itself is the tabbed page (count, not counted, recounts, counted lines); its
            // cancel asks first.
            val cancel = remember { mutableStateOf(false) }
            if (cancel.value) {
                AlertDialog(
                    { cancel.value = false },
                    { TextButton({ cancel.value = false; scope.launch { repo.cancel() } }, Modifier.testTag("tsd-stocktake-cancel-yes")) { Text(ctx.strings.dialogConfirmLabel) } },
                    dismissButton = { TextButton({ cancel.value = false }) { Text(ctx.strings.dialogDismissLabel) } },
                    text = { Text(ctx.strings.cancelText) },
                )
            }
            Box(Modifier.weight(1f)) {
                SessionContent(
                    state.status.closed, ctx, state, ctx.online.collectAsState().value, ctx.strings, labels,
                    remember { mutableStateOf(null) }, remember { mutableStateOf(null) }, zone, remember { mutableStateOf("") },
                    scope, repo, remember { mutableStateOf(false) }, remember { mutableStateOf(CellMode.SCAN_CODES) }, notice, true,
                    meta?.settings, remember { mutableStateOf("") }, qty, remember { mutableStateOf(null) }, remember { mutableStateOf(false) },
                    remember { mutableStateOf(null) }, cancel, remember { mutableStateOf(false) },
                )(PaddingValues(0.dp))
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

/**
 * The start form of the stocktake screen (`app/stocktake/StocktakeContent`, out of the build), in its
 * plain form: the stocktakes in progress (a tap joins one), what is counted (the whole warehouse, or the chosen
 * categories, suppliers, bins when cells are on, or products), the count rule when several people count, and the
 * start, live once a part scope has a choice. [blind] is the warehouse's setting. Joining and starting run in the root's
 * [scope]: this form leaves the screen as soon as the session is set, and its own scope would stop them half way.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun StocktakeStart(
    ctx: SessionState, labels: LabelSet, repo: StocktakeRepository, scope: CoroutineScope, blind: Boolean, catalog: Collection<StProduct>, cells: List<String>?,
) {
    val scopeMode = remember { mutableStateOf("full") }
    val selected = remember { mutableStateListOf<String>() }
    val rule = remember { mutableStateOf(ctx.meta.value?.settings?.getString("stocktake.countRule", "sum-zones") ?: "sum-zones") }
    val query = remember { mutableStateOf("") }
    val starting = remember { mutableStateOf(false) }
    val open = produceState(emptyList<TsdSession>(), ctx.scope) {
        value = ((ctx.api.fetchSessions(ctx.warehouseId, null) as? Ok)?.value as? List<*>).orEmpty()
            .filterIsInstance<TsdSession>().filter { it.kind == MoveType.STOCKTAKE && !it.status.closed }
    }.value
    Text(if (blind) labels.blindHint else labels.openHint)
    Text(labels.activeTitle, style = MaterialTheme.typography.titleSmall)
    if (open.isEmpty()) Text(labels.noActive)
    open.forEach { session ->
        Row(Modifier.fillMaxWidth().testTag("tsd-stocktake-open-${session.id}"), verticalAlignment = Alignment.CenterVertically) {
            Text("${session.id} · ${LabelSet.format(labels.primaryLabel, "n" to (session.lineCount ?: 0))}", Modifier.weight(1f))
            TextButton({ scope.launch { repo.resume(session.id) } }) { Text(labels.join) }
        }
    }
    Text(labels.scopeTitle, style = MaterialTheme.typography.titleSmall)
    val scopes = listOfNotNull("full" to labels.scopeAll, "categories" to labels.scopeCategories, "suppliers" to labels.scopeSuppliers,
        ("cells" to labels.scopeCells).takeIf { cells != null }, "products" to labels.scopeProducts)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        scopes.forEach { (code, label) ->
            FilterChip(scopeMode.value == code, { scopeMode.value = code; selected.clear() }, { Text(label) }, Modifier.testTag("tsd-stocktake-scope-$code"))
        }
    }
    val options: List<Pair<String, String>> = when (scopeMode.value) {
        "categories" -> catalog.mapNotNull { it.category }.toSet().sortedWith(SelectorComparator(2)).map { it to categoryLabel(labels, it) }
        "suppliers" -> catalog.mapNotNull { it.supplierId }.toSet().map { it to (repo.stateFlow.value.suppliers[it] ?: it) }.sortedWith(SelectorComparator(3))
        "cells" -> cells.orEmpty().map { it to it }
        "products" -> {
            val q = query.value.trim().lowercase(Locale.ROOT)
            val matches = if (q.length < 2) emptyList() else catalog.filter { it.id !in selected && q in it.name.lowercase(Locale.ROOT) }.take(30)
            (catalog.filter { it.id in selected } + matches).map { it.id to it.name }
        }
        else -> emptyList()
    }
    if (scopeMode.value == "products") {
        OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth().testTag("tsd-stocktake-search"), singleLine = true)
    }
    options.forEach { (id, label) ->
        Row(
            Modifier.fillMaxWidth().clickable { if (id in selected) selected.remove(id) else selected.add(id) }.testTag("tsd-stocktake-option-$id"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(id in selected, null)
            Text(label)
        }
    }
    Text(labels.multiCounter, style = MaterialTheme.typography.titleSmall)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("sum-zones" to labels.zonesAdd, "last-recount" to labels.noZonesLastWins).forEach { (code, label) ->
            FilterChip(rule.value == code, { rule.value = code }, { Text(label) }, Modifier.weight(1f).testTag("tsd-stocktake-rule-$code"))
        }
    }
    val canStart = scopeMode.value == "full" || selected.isNotEmpty()
    if (!canStart) Text(labels.pickAtLeastOne)
    Button(
        onClick = {
            starting.value = true
            scope.launch {
                try {
                    repo.open(StocktakeScope(scopeMode.value, selected.toList()), rule.value, blind)
                } finally {
                    starting.value = false
                }
            }
        },
        enabled = canStart && !starting.value,
        modifier = Modifier.fillMaxWidth().testTag("tsd-stocktake-start"),
    ) { Text(labels.start) }
}

/** The label of the product category [key] ([LabelSet.ORDER] holds the keys in the order of the labels); another key as it is. */
private fun categoryLabel(labels: LabelSet, key: String): String = listOf(
    labels.categoryMeat, labels.categoryFish, labels.categoryDairy, labels.categoryProduce, labels.categoryGrocery, labels.categoryFrozen,
    labels.categoryBakery, labels.categoryDrinks, labels.categoryAlcohol, labels.categorySpices, labels.categoryHousehold, labels.categoryOther,
).getOrNull(LabelSet.ORDER.indexOf(key)) ?: key
