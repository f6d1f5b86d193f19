/*
 * Renders one of six composable bodies, chosen by an integer kind that is fixed when the object is
 * built. The bodies are the quavilio screen with its bridge status and tabs, the picking screen's
 * icon actions, one receiving invoice line, the invoice basis option row, the marks list header
 * and the line-note sheet for a cart line. Each secondary constructor packs its seven arguments,
 * along with its kind, into the untyped slots first to seventh. invoke then casts those slots back
 * by position before laying out the UI. Click handlers write to the MutableState and
 * SnapshotStateMap arguments, and the next recomposition reads them back.
 */
package app.quavilio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.cart.CartLine
import app.core.BasisOptionRow
import app.core.MarksListHeader
import app.core.StatusLine
import app.core.formatQuantity
import app.quavilio2.QuavilioStrings
import app.marking.MarksStrings
import app.marks.MarksSummary
import app.navigation.ScreenNavigator
import app.picking.PickingState
import app.picking.PickingViewModel
import app.picking2.MessageSet
import app.pos.PosStrings
import app.receiving.InvoiceChoice
import app.receiving.InvoiceLine
import app.receiving.MatchState
import app.receiving.PhotoInvoiceState
import app.receiving2.MessageBundle
import app.ui.icons.AppIcons
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable content lambdas of several screens; [kind] selects which one is rendered.
 */
internal class ScreenContentLambda2 private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?,
) : @Composable (Any?) -> Unit {

    /**
     * Each constructor stores its arguments in the positional slots in a different order from its
     * parameter list, and invoke casts each slot by position for that kind. Reordering either side
     * without the other throws ClassCastException on the first composition. Here the order is
     * handshake, quavilioStrings, strings, onEvent, banner, state, bannerVisible.
     */
    constructor(
        handshake: ClientHandshakeState,
        quavilioStrings: QuavilioStrings,
        strings: ModuleStrings,
        onEvent: (Any?) -> Unit,
        banner: @Composable () -> Unit,
        state: MutableState<QuavilioUiState>,
        bannerVisible: MutableState<Boolean>,
    ) : this(0, handshake, quavilioStrings, strings, onEvent, banner, state, bannerVisible)

    /**
     * Kind 1 fills the slots in the order scope, viewModel, strings, pickingStrings, navigator,
     * state, cameraVisible. The two MutableStates listed first as parameters therefore land in
     * slots six and seven.
     */
    constructor(
        state: MutableState<PickingState>,
        cameraVisible: MutableState<Boolean>,
        strings: ModuleStrings,
        scope: CoroutineScope,
        viewModel: PickingViewModel,
        pickingStrings: MessageSet,
        navigator: ScreenNavigator,
    ) : this(1, scope, viewModel, strings, pickingStrings, navigator, state, cameraVisible)

    /**
     * Kind 2 fills the slots in the order line, receivingStrings, strings, choice, products,
     * choices, quantities. The nullable choice sits in slot four, and that slot is cast as
     * InvoiceChoice?.
     */
    constructor(
        line: InvoiceLine,
        receivingStrings: MessageBundle,
        choice: InvoiceChoice?,
        products: SnapshotStateMap<String, String>,
        choices: SnapshotStateMap<Int, InvoiceChoice>,
        quantities: SnapshotStateMap<Int, String>,
        strings: ModuleStrings,
    ) : this(2, line, receivingStrings, strings, choice, products, choices, quantities)

    /**
     * This constructor tags its instance kind 5, which invoke reaches only through its else
     * branch. The slot order is posStrings, line, presets, onApply, note, notePreview,
     * selectedPresets.
     */
    constructor(
        posStrings: PosStrings,
        line: CartLine,
        presets: List<String>,
        selectedPresets: MutableState<Set<String>>,
        note: MutableState<String>,
        notePreview: String,
        onApply: (String?) -> Unit,
    ) : this(5, posStrings, line, presets, onApply, note, notePreview, selectedPresets)

    /**
     * Kind 4 fills the slots in the order marksStrings, marks, strings, loading, refreshing,
     * summary, dialogVisible. The summary state, given third as a parameter, ends up in slot six.
     */
    constructor(
        strings: ModuleStrings,
        marksStrings: MarksStrings,
        summary: MutableState<MarksSummary?>,
        marks: MutableState<List<Any?>>,
        loading: MutableState<Boolean>,
        refreshing: MutableState<Boolean>,
        dialogVisible: MutableState<Boolean>,
    ) : this(4, marksStrings, marks, strings, loading, refreshing, summary, dialogVisible)

    /**
     * Kind 3 fills the slots in the order receivingStrings, onClick, strings, loading, failure,
     * online, invoice. The invoice state is stored last even though it is the fourth parameter.
     */
    constructor(
        strings: ModuleStrings,
        receivingStrings: MessageBundle,
        onClick: () -> Unit,
        invoice: MutableState<PhotoInvoiceState?>,
        online: MutableState<Boolean>,
        loading: MutableState<Boolean>,
        failure: MutableState<String?>,
    ) : this(3, receivingStrings, onClick, strings, loading, failure, online, invoice)

    /**
     * Casts the receiver and the slots back to the types the constructor stored for this kind.
     * Because generics are erased, a cast such as MutableState<Boolean> only checks MutableState
     * at runtime, so a wrong type argument fails later when the value is read.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                // Only kind 0 reads the receiver, and it must be a PaddingValues. Every other kind
                // ignores the argument, so callers may pass anything there.
                val padding = receiver as PaddingValues
                val handshake = first as ClientHandshakeState
                val quavilioStrings = second as QuavilioStrings
                val strings = third as ModuleStrings
                val onEvent = fourth as (Any?) -> Unit
                val banner = fifth as @Composable () -> Unit
                val state = sixth as MutableState<QuavilioUiState>
                val bannerVisible = seventh as MutableState<Boolean>
                Column(Modifier.padding(padding).fillMaxSize().testTag("tsd-quavilio")) {
                    // The status block is always composed first, whatever state the bridge is in.
                    StatusContent(state.value, handshake, quavilioStrings, strings)
                    // There are three outcomes. A NotPaired bridge shows only the pairing content.
                    // Any other unpaired bridge with no open document shows only the status. A
                    // Paired bridge, or any bridge with an open document, gets the banner followed
                    // by either the document or the tabs.
                    if (state.value.bridge is NotPaired) {
                        NotPairedContent(state.value, handshake, quavilioStrings, onEvent)
                    } else if (state.value.bridge !is Paired && state.value.openedDocument == null) {
                        // Nothing more to show until the bridge is paired or a document is open.
                    } else {
                        // The banner is gated only by bannerVisible, and nothing in this branch
                        // changes that flag.
                        if (bannerVisible.value) {
                            banner()
                        }
                        // An opened document replaces both the tab row and the tab bodies. The
                        // selected tab stays in state but is hidden until openedDocument becomes
                        // null again.
                        if (state.value.openedDocument != null) {
                            OpenedDocumentContent(state.value, handshake, quavilioStrings, onEvent)
                        } else {
                            // The selected index is the tab's ordinal. This matches only because
                            // the tabs are emitted from QuavilioTab.entries in declaration order.
                            TabRow(selectedTabIndex = state.value.tab.ordinal) {
                                // Clicking a tab only calls handshake.selectTab. The highlight
                                // comes from state.value.tab, so it moves only after that state is
                                // updated.
                                QuavilioTab.entries.forEach { tab ->
                                    Tab(
                                        selected = state.value.tab == tab,
                                        onClick = { handshake.selectTab(tab) },
                                        text = { Text(quavilioStrings.tabTitle(tab)) },
                                    )
                                }
                            }
                            // Only WAYBILLS and WRITEOFF have bodies here. Any other value falls
                            // to the empty else branch, leaving the tab row with nothing below it.
                            when (state.value.tab) {
                                QuavilioTab.WAYBILLS -> WaybillsTab(state.value, handshake, quavilioStrings, strings)
                                QuavilioTab.WRITEOFF -> WriteOffTab(state.value, handshake, quavilioStrings)
                                else -> {}
                            }
                        }
                    }
                }
            }
            1 -> {
                val scope = first as CoroutineScope
                val viewModel = second as PickingViewModel
                val strings = third as ModuleStrings
                val pickingStrings = fourth as MessageSet
                val navigator = fifth as ScreenNavigator
                val state = sixth as MutableState<PickingState>
                val cameraVisible = seventh as MutableState<Boolean>
                // The camera button appears only while a picking document is open, meaning openId
                // is non-null.
                if (state.value.openId != null) {
                    // The click only sets cameraVisible to true; whatever shows the camera reads
                    // that flag. The handler is remembered without keys, so one lambda instance is
                    // reused across recompositions.
                    IconButton(
                        onClick = remember { { cameraVisible.value = true } },
                        modifier = Modifier.testTag("tsd-pick-camera"),
                    ) {
                        Icon(Icons.Default.PhotoCamera, contentDescription = strings.scanWithCamera)
                    }
                }
                // refresh is launched in the given scope, so the suspend call runs outside the
                // click handler.
                IconButton(
                    onClick = { scope.launch { viewModel.refresh() } },
                    modifier = Modifier.testTag("tsd-pick-refresh"),
                ) {
                    Icon(Icons.Default.Refresh, contentDescription = pickingStrings.refresh)
                }
                // close and back run in one coroutine, so navigation happens only after close
                // returns. state.value is read when the coroutine runs, not when the button was
                // composed.
                IconButton(
                    onClick = {
                        scope.launch {
                            viewModel.close(state.value)
                            navigator.back()
                        }
                    },
                    modifier = Modifier.testTag("tsd-pick-back"),
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = strings.back)
                }
            }
            2 -> {
                val line = first as InvoiceLine
                val receivingStrings = second as MessageBundle
                val strings = third as ModuleStrings
                val choice = fourth as InvoiceChoice?
                val products = fifth as SnapshotStateMap<String, String>
                val choices = sixth as SnapshotStateMap<Int, InvoiceChoice>
                val quantities = seventh as SnapshotStateMap<Int, String>
                Column(Modifier.padding(12.dp)) {
                    Text(line.rawName, style = MaterialTheme.typography.bodyLarge)
                    // A non-null details string wins, even if it is empty. Otherwise the quantity
                    // and unit are joined with a space: a quantity of 2 with unit "kg" gives
                    // formatQuantity(2.0) followed by " kg". If both are null, the subtitle is an
                    // empty string.
                    val subtitle = line.details ?: listOfNotNull(
                        line.quantity?.let { formatQuantity(it.toDouble()) },
                        line.unit,
                    ).joinToString(" ")
                    Text(
                        subtitle,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Product ids the line may be bound to; only ids known to the catalogue count.
                    val options = when (line.match) {
                        // A MATCHED line yields at most one option, and it is dropped if products
                        // has no entry for matchedId.
                        MatchState.MATCHED -> listOfNotNull(line.matchedId?.takeIf { products.containsKey(it) })
                        // AMBIGUOUS candidates keep their original order, minus any id that
                        // products does not contain.
                        MatchState.AMBIGUOUS -> line.candidates.map { it.id }.filter { products.containsKey(it) }
                        MatchState.UNMATCHED -> emptyList()
                    }
                    // An empty options list covers UNMATCHED lines as well as matched or ambiguous
                    // lines whose ids are all missing from products. All of these end in the
                    // no-match status below.
                    if (options.isNotEmpty()) {
                        if (line.match == MatchState.AMBIGUOUS) {
                            Text(
                                receivingStrings.ambiguousHint,
                                modifier = Modifier.padding(top = 4.dp),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        Row(
                            Modifier.padding(top = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // Only the first three options get chips, so any later candidate
                            // cannot be chosen from this row. A click stores the choice under
                            // line.index and replaces any earlier choice for that line.
                            options.take(3).forEach { id ->
                                FilterChip(
                                    selected = choice?.productId == id,
                                    onClick = { choices[line.index] = InvoiceChoice(id) },
                                    label = { Text(products[id] ?: id) },
                                    modifier = Modifier.testTag("tsd-invoice-pick-${line.index}-$id"),
                                )
                            }
                            // The skip chip counts as selected when choice is null or has no
                            // productId. Clicking it removes the line's entry from choices but
                            // leaves its text in quantities.
                            FilterChip(
                                selected = choice?.productId == null,
                                onClick = { choices.remove(line.index) },
                                label = { Text(receivingStrings.skipLabel) },
                                modifier = Modifier.testTag("tsd-invoice-skip-${line.index}"),
                            )
                        }
                        // The quantity field appears only after a product is chosen. Its text is
                        // keyed by line.index in quantities and stored exactly as typed.
                        if (choice?.productId != null) {
                            Row(
                                Modifier.padding(top = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // When no text exists for the line, the field shows an empty
                                // string. The decimal keyboard only changes the input method, so
                                // any text the user enters is written to quantities.
                                OutlinedTextField(
                                    value = quantities[line.index] ?: "",
                                    onValueChange = { quantities[line.index] = it },
                                    modifier = Modifier.width(140.dp).testTag("tsd-invoice-qty-${line.index}"),
                                    label = { Text(strings.quantity) },
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                    singleLine = true,
                                )
                                // The matched label appears only for MATCHED lines. An ambiguous
                                // line with a chosen product shows the field alone.
                                if (line.match == MatchState.MATCHED) {
                                    Spacer(Modifier.width(8.dp))
                                    StatusLine(receivingStrings.matchedLabel, AppIcons.matched, null)
                                }
                            }
                        }
                    } else {
                        // This branch is reached whenever options is empty, including matched
                        // lines whose product is unknown to the catalogue.
                        StatusLine(
                            receivingStrings.noMatchLabel,
                            AppIcons.unmatched,
                            Modifier.padding(top = 4.dp),
                        )
                    }
                }
            }
            3 -> {
                val receivingStrings = first as MessageBundle
                val onClick = second as () -> Unit
                val strings = third as ModuleStrings
                val loading = fourth as MutableState<Boolean>
                val failure = fifth as MutableState<String?>
                val online = sixth as MutableState<Boolean>
                // The invoice state is read once here, and every check below uses that same
                // snapshot.
                val invoice = (seventh as MutableState<PhotoInvoiceState?>).value
                // Conditions are checked in order: being offline beats everything, then a missing
                // invoice, then an unavailable invoice. For example, online with no invoice,
                // loading false and failure "timeout" gives basisInvoiceFailed formatted with
                // reason set to "timeout". Online with no invoice, not loading and no failure
                // gives null.
                val hint = if (!online.value) {
                    strings.offlineHint
                } else if (invoice == null) {
                    if (loading.value) {
                        receivingStrings.basisInvoiceLoading
                    } else {
                        failure.value?.let {
                            MessageBundle.format(receivingStrings.basisInvoiceFailed, "reason" to it)
                        }
                    }
                } else if (!invoice.available) {
                    receivingStrings.basisInvoiceUnavailable
                } else {
                    null
                }
                // A null hint falls back to basisInvoiceHint. The boolean passed to BasisOptionRow
                // is true only when the device is online and a loaded invoice reports available.
                BasisOptionRow(
                    receivingStrings.basisInvoiceTitle,
                    hint ?: receivingStrings.basisInvoiceHint,
                    online.value && invoice != null && invoice.available,
                    "tsd-receiving-basis-invoice",
                    onClick,
                )
            }
            4 -> {
                val marksStrings = first as MarksStrings
                val marks = second as MutableState<List<Any?>>
                val strings = third as ModuleStrings
                val loading = fourth as MutableState<Boolean>
                val refreshing = fifth as MutableState<Boolean>
                val summary = sixth as MutableState<MarksSummary?>
                val dialogVisible = seventh as MutableState<Boolean>
                // Every state value is read in composition before the call, so this header
                // recomposes when any of them changes. count reflects only the size of the marks
                // list.
                val summaryValue = summary.value
                val count = marks.value.size
                val loadingValue = loading.value
                val refreshingValue = refreshing.value
                // Remembered without keys, this handler keeps writing the dialogVisible instance
                // captured on the first composition.
                val onOpen = remember { { dialogVisible.value = true } }
                MarksListHeader(
                    strings, marksStrings, summaryValue, count,
                    loadingValue, refreshingValue, onOpen,
                )
            }
            else -> {
                // This branch handles kind 5 and any other kind outside 0 to 4, and casts the
                // slots in the line-note order.
                val posStrings = first as PosStrings
                val line = second as CartLine
                val presets = third as List<String>
                val onApply = fourth as (String?) -> Unit
                val note = fifth as MutableState<String>
                // notePreview is a plain String rather than state, so it changes only when the
                // caller builds a new instance with a new value.
                val notePreview = sixth as String
                val selectedPresets = seventh as MutableState<Set<String>>
                Column(
                    Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp).testTag("pos-line-note-sheet"),
                ) {
                    Text(
                        posStrings.lineNote.title,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    Text(
                        line.name,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Spacer(Modifier.height(8.dp))
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // There is one chip per preset, and each chip's tag embeds the preset
                        // text. Duplicate presets would share a tag and toggle the same set entry.
                        presets.forEach { preset ->
                            val selected = selectedPresets.value.contains(preset)
                            // Keying the remembered handler on preset gives each chip its own
                            // toggle, rebuilt only if that preset text changes.
                            FilterChip(
                                selected = selected,
                                onClick = remember(preset) {
                                    {
                                        // The toggle reads selectedPresets.value when clicked, not
                                        // the selected value captured at composition. For example,
                                        // starting from {"A"}, clicking B gives {"A","B"}, and
                                        // then clicking A gives {"B"}.
                                        selectedPresets.value = if (preset in selectedPresets.value) {
                                            selectedPresets.value - preset
                                        } else {
                                            selectedPresets.value + preset
                                        }
                                    }
                                },
                                label = { Text(preset) },
                                modifier = Modifier.heightIn(min = 48.dp).testTag("pos-note-preset-$preset"),
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    // Typing writes note directly, while the supporting line shows notePreview as
                    // passed in. Apply sends that preview text, not note.value.
                    OutlinedTextField(
                        value = note.value,
                        onValueChange = remember { { note.value = it } },
                        modifier = Modifier.fillMaxWidth().testTag("pos-line-note-text"),
                        placeholder = { Text(posStrings.lineNote.placeholder) },
                        supportingText = { Text(notePreview) },
                        singleLine = false,
                        maxLines = 3,
                    )
                    Spacer(Modifier.height(12.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Clear only calls onApply(null); it does not reset note or
                        // selectedPresets in this code.
                        TextButton(
                            onClick = remember(onApply) { { onApply(null) } },
                            modifier = Modifier.heightIn(min = 48.dp).testTag("pos-line-note-clear"),
                        ) {
                            Text(posStrings.lineNote.clear)
                        }
                        Spacer(Modifier.weight(1f))
                        // Keying on notePreview rebuilds the handler whenever the preview changes.
                        // Without that key, Apply would keep sending the preview captured when the
                        // handler was first remembered.
                        Button(
                            onClick = remember(onApply, notePreview) { { onApply(notePreview) } },
                            modifier = Modifier.heightIn(min = 48.dp).testTag("pos-line-note-apply"),
                        ) {
                            Text(posStrings.lineNote.apply)
                        }
                    }
                }
            }
        }
    }
}
