package app.scan2

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.obveren.SessionState
import app.strings.StringBundle
import app.theme.InfoColor
import app.theme.WarningColor
import app.tsd.MoveType
import app.tsd.TsdProduct
import app.warehouse.ModuleStrings
import com.lanmevia.tsd.shell.ui.titleFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonPrimitive

/** Barcode collect's body: manual entry, the last lookup, the pending codes and the collected list. */
@Composable
fun ColumnScope.CollectContent(
    appStrings: ModuleStrings,
    strings: StringBundle,
    state: MutableState<CollectState>,
    ctx: SessionState,
    online: State<Boolean>,
    showPending: MutableState<Boolean>,
    menuOpen: MutableState<Boolean>,
    message: MutableState<Pair<String, Boolean>?>,
    controller: CollectController,
    lookingUp: MutableState<String?>,
    result: MutableState<LookupResult?>,
    dialog: MutableState<ProductDialog?>,
) {
    DraftMenu(strings, menuOpen) { applyCollectUpdate(state, controller, ctx) { CollectState(emptyList(), emptyList()) } }
    ScanInputBar(ctx)
    CameraPanel(ctx, appStrings.cameraDenied)
    MessageLine(message.value)
    lookingUp.value?.let { Text(strings.searching, Modifier.padding(horizontal = 16.dp)) }
    PendingLookupsChip(strings, state.value.pending.size) { showPending.value = true }
    when (val found = result.value) {
        is KnownCode -> found.cards.forEach { LookupCard(strings, it) }
        is UnknownCode -> UnknownCodePanel(
            ctx, controller, strings, found, online.value,
            onCreate = { product -> dialog.value = CreateProduct(found.code, product) },
            onAttach = { dialog.value = AttachProduct(found.code) },
            onDiscard = { result.value = null },
        )
        else -> Unit
    }
    CollectedList(appStrings, strings, state.value)
}

/** A movement document's body: manual entry, messages, the pending codes and the scanned lines. */
@Composable
fun ColumnScope.MoveContent(
    appStrings: ModuleStrings,
    strings: StringBundle,
    current: CollectState,
    ctx: SessionState,
    online: State<Boolean>,
    showPending: MutableState<Boolean>,
    menuOpen: MutableState<Boolean>,
    message: MutableState<Pair<String, Boolean>?>,
    unknown: MutableState<UnknownCode?>,
    state: MutableState<CollectState>,
    controller: CollectController,
    confirmClear: MutableState<Boolean>,
    context: Context,
    chooseMove: MutableState<Boolean>,
) {
    DraftMenu(strings, menuOpen) { confirmClear.value = true }
    ScanInputBar(ctx)
    MessageLine(message.value)
    PendingLookupsChip(strings, current.pending.size) { showPending.value = true }
    CollectedList(appStrings, strings, current) { entry ->
        // A line without a product opens the unknown-code panel for its code.
        if (entry.productId == null) unknown.value = UnknownCode(entry.code, null, false, !online.value)
    }
    Button(
        onClick = { chooseMove.value = true },
        modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("tsd-move-submit"),
        enabled = current.entries.isNotEmpty() && online.value,
    ) { Text(strings.createSession) }
}

/** The movement types a collected draft can be submitted as; picking one submits it. */
@Composable
fun MoveTypeOptions(
    types: List<MoveType>,
    scope: CoroutineScope,
    chooseMove: MutableState<Boolean>,
    ctx: SessionState,
    state: MutableState<CollectState>,
    strings: StringBundle,
    message: MutableState<Pair<String, Boolean>?>,
    appStrings: ModuleStrings,
) {
    Column {
        types.forEach { type ->
            TextButton(onClick = {
                chooseMove.value = false
                scope.launch { submitPage(state, ctx, type, strings, message) }
            }, modifier = Modifier.testTag("tsd-move-${type.wire}")) { Text(appStrings.titleFor(type)) }
        }
    }
}

/** Search for a product by name and attach the scanned [code] to the one picked. */
@Composable
fun ColumnScope.AttachContent(
    onAttach: (Product) -> Unit,
    scope: CoroutineScope,
    controller: CollectController,
    strings: StringBundle,
    code: String,
    query: MutableState<String>,
    selected: MutableState<String?>,
    results: MutableState<List<TsdProduct>>,
    error: MutableState<String?>,
    ctx: SessionState,
) {
    OutlinedTextField(
        query.value, { query.value = it },
        Modifier.fillMaxWidth().padding(16.dp).testTag("tsd-attach-query"),
        label = { Text(strings.searchTitle) }, singleLine = true,
    )
    if (query.value.trim().length < 2) Text(strings.searchMinChars, Modifier.padding(horizontal = 16.dp))
    else if (results.value.isEmpty()) Text(strings.noResultMessage, Modifier.padding(horizontal = 16.dp))
    error.value?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = WarningColor) }
    LazyColumn(Modifier.weight(1f)) {
        items(results.value) { product ->
            Text(
                product.name,
                Modifier.fillMaxWidth().clickable(enabled = selected.value == null) {
                    // The product id marks the row being attached; productLookupSuspend clears it.
                    selected.value = product.id
                    error.value = null
                    scope.launch {
                        productLookupSuspend(controller, product, code, ctx, { done ->
                            onAttach(Product(done.productId, done.name, product.unit, product.plu))
                        }, strings, selected, error)
                    }
                }.padding(16.dp).testTag("tsd-attach-item-${product.id}"),
            )
        }
    }
}

/** The lookup card's body: name, price and stock by warehouse. */
@Composable
fun LookupCardBody(card: LookupCardData, strings: StringBundle) {
    Column(Modifier.padding(12.dp)) {
        Text(card.name, Modifier.testTag("tsd-lookup-name"))
        Text(card.price?.let { "${strings.priceTitle}: ${formatQty(card.currency.orEmpty(), it)}" } ?: strings.noPrice)
        if (card.offlineAtMs != null) Text(strings.offlineHint, color = InfoColor)
        if (card.stock.isNotEmpty()) SectionHeader(strings.stockTitle)
        card.stock.forEach { Text("${it.name ?: it.whId}: ${formatQty(card.unit, it.available)}") }
    }
}

@Composable
private fun DraftMenu(strings: StringBundle, menuOpen: MutableState<Boolean>, onClear: () -> Unit) {
    DropdownMenu(menuOpen.value, { menuOpen.value = false }) {
        DropdownMenuItem({ Text(strings.clear) }, {
            menuOpen.value = false
            onClear()
        })
    }
}

@Composable
private fun MessageLine(message: Pair<String, Boolean>?) {
    message?.let { (text, error) ->
        Text(text, Modifier.padding(horizontal = 16.dp).testTag("tsd-lookup-message"), color = if (error) WarningColor else InfoColor)
    }
}

@Composable
private fun ColumnScope.CollectedList(appStrings: ModuleStrings, strings: StringBundle, draft: CollectState, onOpen: (CollectEntry) -> Unit = {}) {
    if (draft.entries.isEmpty()) {
        Text(strings.emptyListHint, Modifier.padding(16.dp))
        return
    }
    Text(
        StringBundle.format(strings.collectSummary, "n" to draft.entries.size, "q" to formatQty("", draft.entries.sumOf { it.qty })),
        Modifier.padding(horizontal = 16.dp).testTag("tsd-collect-summary"),
    )
    LazyColumn(Modifier.weight(1f).testTag("tsd-collect-list")) {
        items(draft.entries) { entry ->
            Text(
                "${entry.name ?: strings.notFound} · ${entry.code} · ${formatQty(entry.unit?.let(strings::unitLabel).orEmpty(), entry.qty)}",
                Modifier.fillMaxWidth().clickable { onOpen(entry) }.padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
    }
}
