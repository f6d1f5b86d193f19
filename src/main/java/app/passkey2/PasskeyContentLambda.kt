/*
 * Renders one of four Compose UI sections from a single callable object: a passkey management
 * card, a collect screen body, a pick place card, or a label settings section. Each public
 * constructor fixes the variant number and spreads its typed arguments over the same fourteen
 * untyped slots of the private constructor. invoke branches on the variant and casts the slots
 * back, so what a slot holds depends on which constructor built the object. All MutableState
 * objects come in from the caller, so the caller owns the state and the UI recomposes when those
 * states change.
 */
package app.passkey2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.actions.ExportAction
import app.actions.RetryAction
import app.barcode.BarcodeImage
import app.collect.CollectButtonLabel
import app.scan2.CollectEntry
import app.collect.CollectHeader
import app.scan2.CollectState
import app.collect.CollectViewModel
import app.collect.ScanInput
import app.collect.ScanPrompt
import app.collectlist.CollectListContent
import app.collecttext.CollectStrings
import app.common.FocusAction
import app.common.StateAction
import app.labeldata.LabelData
import app.labeldata.LabelFormat
import app.labels.LabelRenderer
import app.lookuptext.LookupStrings
import app.passkeys.Passkey
import app.passkey.PasskeyList
import app.passkeys.PasskeyManager
import app.pickactions.SaveWeightAction
import app.picking.PickButtonLabel
import app.picking.PickPlace
import app.picking.PickSession
import app.picking.PickTextContent
import app.picking.PickViewModel
import app.picking.ValueSetter
import app.pickingtext.PickStrings
import app.printing.PrintJobs
import app.printing.PrintOptions
import app.printing.Printer
import app.scanner.ScanController
import app.settings.SettingsContent
import app.settings.SettingsSection
import app.dispatch2.AppColors
import app.tsdtext.TsdStrings
import app.ui.HintBanner
import app.ui.PasskeyRow
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * Slots are typed Any? or MutableState<*> and read back with unchecked casts, which the
 * suppression silences. A cast only succeeds if the constructor for the same variant filled that
 * slot with the expected type. A new variant therefore needs a constructor and a matching invoke
 * branch that agree slot by slot.
 */
@Suppress("UNCHECKED_CAST")
class PasskeyContentLambda private constructor(
    private val variant: Int,
    private val subject: Any?,
    private val controller: Any?,
    private val primaryState: MutableState<*>,
    private val secondaryState: MutableState<*>,
    private val auxiliary: Any?,
    private val target: Any?,
    private val handler: Any?,
    private val dependency: Any?,
    private val scope: Any?,
    private val label: Any?,
    private val resources: Any?,
    private val environment: Any?,
    private val service: Any?,
    private val callback: Any?,
) {

    /**
     * Builds variant 3, which invoke reaches through its else branch. That branch passes all
     * fourteen arguments on to SettingsContent in exactly this parameter order, so the slot names
     * carry no meaning here beyond that round trip. printer goes into environment and is cast back
     * as non-null Printer.
     */
    constructor(
        labelData: LabelData,
        secondLabelData: LabelData,
        labelFormat: LabelFormat,
        labelRenderer: LabelRenderer,
        scope: CoroutineScope,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
        tsdStrings: TsdStrings,
        scanner: ScanController,
        printOptions: PrintOptions,
        printer: Printer,
    ) : this(
        variant = 3,
        subject = tsdStrings,
        controller = scanner,
        primaryState = firstState,
        secondaryState = secondState,
        auxiliary = thirdState,
        target = fourthState,
        handler = labelData,
        dependency = labelRenderer,
        scope = scope,
        label = printOptions,
        resources = fifthState,
        environment = printer,
        service = labelFormat,
        callback = secondLabelData,
    )

    /**
     * Builds variant 0, the passkey card. The states must hold PasskeyList? for passkeysState
     * (null until loaded), Boolean for loadFailedState and busyState, String for editingState, and
     * PasskeyNotice? for noticeState. The branch reads these values with casts to those types.
     * firstActionState and secondActionState are only handed to PasskeyItemAction, and reloadState
     * only to RetryAction.
     */
    constructor(
        strings: PasskeyStrings,
        passkeysState: MutableState<*>,
        loadFailedState: MutableState<*>,
        reloadState: MutableState<*>,
        userName: String,
        editingState: MutableState<*>,
        busyState: MutableState<*>,
        firstActionState: MutableState<*>,
        secondActionState: MutableState<*>,
        context: Context,
        noticeState: MutableState<*>,
        manager: PasskeyManager,
        scope: CoroutineScope,
        onReauthenticate: () -> Unit,
    ) : this(
        variant = 0,
        subject = strings,
        controller = firstActionState,
        primaryState = passkeysState,
        secondaryState = loadFailedState,
        auxiliary = reloadState,
        target = editingState,
        handler = secondActionState,
        dependency = noticeState,
        scope = scope,
        label = userName,
        resources = busyState,
        environment = context,
        service = manager,
        callback = onReauthenticate,
    )

    /**
     * Builds variant 2, rendered by renderPickPlaceCard. weightState must hold a String. A null
     * printer is allowed and hides the print button. printState is not read by the card itself and
     * only reaches PrintPlaceAction.
     */
    constructor(
        session: PickSession,
        printer: Printer?,
        place: PickPlace,
        code: String,
        pickStrings: PickStrings,
        weightState: MutableState<*>,
        scanner: ScanController,
        scope: CoroutineScope,
        viewModel: PickViewModel,
        printJobs: PrintJobs,
        labelRenderer: LabelRenderer,
        printOptions: PrintOptions,
        tsdStrings: TsdStrings,
        printState: MutableState<*>,
    ) : this(
        variant = 2,
        subject = session,
        controller = scanner,
        primaryState = weightState,
        secondaryState = printState,
        auxiliary = printer,
        target = place,
        handler = viewModel,
        dependency = printJobs,
        scope = scope,
        label = code,
        resources = pickStrings,
        environment = labelRenderer,
        service = printOptions,
        callback = tsdStrings,
    )

    /**
     * Builds variant 1, the collect screen body; hintHiddenState is stored in the slot named
     * scope. The states read directly must hold Boolean for hintHiddenState and promptState, and
     * Pair<String, Boolean>? for messageState. headerState, clearState and sessionState are only
     * wrapped in StateAction click handlers. firstListState and secondListState go straight to
     * CollectListContent.
     */
    constructor(
        lookupStrings: LookupStrings,
        collectStrings: CollectStrings,
        collectState: CollectState,
        scanner: ScanController,
        hintHiddenState: MutableState<*>,
        headerState: MutableState<*>,
        promptState: MutableState<*>,
        messageState: MutableState<*>,
        firstListState: MutableState<*>,
        secondListState: MutableState<*>,
        viewModel: CollectViewModel,
        clearState: MutableState<*>,
        context: Context,
        sessionState: MutableState<*>,
    ) : this(
        variant = 1,
        subject = lookupStrings,
        controller = clearState,
        primaryState = headerState,
        secondaryState = promptState,
        auxiliary = messageState,
        target = firstListState,
        handler = sessionState,
        dependency = collectStrings,
        scope = hintHiddenState,
        label = collectState,
        resources = secondListState,
        environment = context,
        service = scanner,
        callback = viewModel,
    )

    /**
     * Draws one pick place for variant 2. The card shows a text column beside a barcode of the
     * place code. An editable weight row appears only while the session is not final, and a print
     * button appears only when a printer was given. The card reads only slots filled by the pick
     * constructor.
     */
    @Composable
    private fun renderPickPlaceCard() {
        Column(modifier = Modifier.padding(12.dp)) {
            val pickStrings = resources as PickStrings
            val place = target as PickPlace
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    // PickStrings.format receives the place number under the key n; the item count
                    // at 239 uses the same key.
                    Text(
                        text = PickStrings.format(pickStrings.placeTitle, "n" to place.number),
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = PickStrings.format(pickStrings.itemCount, "n" to place.items.size),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Every test tag in this card ends with the place number, so the tags of
                    // several cards on one screen differ.
                    val number = place.number
                    val weight = place.weight
                    // The weight line is left out entirely when the place has no weight, rather
                    // than showing an empty value.
                    if (weight != null) {
                        Text(
                            text = "${pickStrings.weightLabel}: $weight",
                            modifier = Modifier.testTag("tsd-pick-place-weight-$number"),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The same label string is shown as text here and encoded as a 96 dp barcode
                    // at 259.
                    val code = label as String
                    Text(
                        text = code,
                        modifier = Modifier.testTag("tsd-pick-place-code-$number"),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                BarcodeImage(label as String, Modifier.size(96.dp))
            }
            // number and session are read outside the inner Row so that both the weight editor and
            // the print button can use them.
            val number = place.number
            val session = subject as PickSession
            val coroutineScope = scope as CoroutineScope
            // Weight can only be edited while the session is still open
            if (!session.status.final) {
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The field holds raw typed text and is not parsed here. SaveWeightAction
                    // receives the state itself, so it sees whatever text is current at click
                    // time.
                    val weightInput = primaryState as MutableState<String>
                    val scanner = controller as ScanController
                    // The setter is remembered with weightInput as key, so it is rebuilt only when
                    // the caller passes a different state object. Focus changes of the field are
                    // forwarded to FocusAction together with the scanner.
                    OutlinedTextField(
                        value = weightInput.value,
                        onValueChange = remember(weightInput) { ValueSetter(weightInput, 1) },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("tsd-pick-place-weight-input-$number")
                            .onFocusChanged(FocusAction(scanner, 13)),
                        label = PickTextContent(pickStrings, 5),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                    // The save action gets the view model, the scope and this place, so the save
                    // is tied to this card's place and runs in the caller's coroutine scope.
                    val viewModel = handler as PickViewModel
                    TextButton(
                        onClick = SaveWeightAction(weightInput, coroutineScope, viewModel, place, 14),
                        modifier = Modifier.testTag("tsd-pick-place-weight-save-$number"),
                        content = PickButtonLabel(pickStrings, 10),
                    )
                }
            }
            // Cast as nullable because the pick constructor accepts a null printer. Without a
            // printer the print action and its dependencies below are never built.
            val printer = auxiliary as Printer?
            if (printer != null) {
                val printOptions = service as PrintOptions
                val printJobs = dependency as PrintJobs
                val labelRenderer = environment as LabelRenderer
                val tsdStrings = callback as TsdStrings
                // PrintPlaceAction is built on every recomposition with the current place and
                // session. secondaryState here is the printState from the pick constructor.
                OutlinedButton(
                    onClick = PrintPlaceAction(
                        place,
                        printer,
                        printJobs,
                        labelRenderer,
                        pickStrings,
                        session,
                        coroutineScope,
                        printOptions,
                        tsdStrings,
                        secondaryState,
                    ),
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .testTag("tsd-pick-place-print-$number"),
                    content = PickButtonLabel(pickStrings, 11),
                )
            }
        }
    }

    /**
     * Draws the section for the variant chosen at construction. receiver is read only by variant
     * 1, which needs it to be PaddingValues. Variant 2 delegates to renderPickPlaceCard, and any
     * variant other than 0, 1 and 2 draws the settings section.
     */
    @Composable
    operator fun invoke(receiver: Any?) {
        when (variant) {
            0 -> {
                Column(modifier = Modifier.padding(16.dp)) {
                    val strings = subject as PasskeyStrings
                    Text(
                        text = strings.title,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = strings.description,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(12.dp))
                    // The card has three states. A null list with the failure flag false shows a
                    // spinner. A null list with the flag true shows the error row. A non-null list
                    // is shown even if the failure flag is also set.
                    val passkeys = primaryState.value as PasskeyList?
                    val userName = label as String
                    val busyState = resources as MutableState<Boolean>
                    if (passkeys == null && !(secondaryState.value as Boolean)) {
                        // Still loading
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            strokeWidth = 2.dp,
                        )
                    } else if (passkeys == null) {
                        // Loading failed
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = strings.loadError,
                                modifier = Modifier.weight(1f),
                                color = MaterialTheme.colorScheme.error,
                            )
                            // Remembered without keys, so the retry action keeps the reload state
                            // captured on the first composition at this position.
                            val retry = remember { RetryAction(auxiliary as MutableState<*>, 6) }
                            TextButton(
                                onClick = retry,
                                content = PasskeyButtonLabel(strings, 3),
                            )
                        }
                    } else {
                        // A loaded but empty list shows the empty text instead of the tagged list
                        // column, so the passkeys-list tag exists only when there is at least one
                        // item.
                        val items = passkeys.items
                        if (items.isEmpty()) {
                            Text(
                                text = strings.emptyList,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        } else {
                            Column(modifier = Modifier.testTag("passkeys-list")) {
                                // Dividers go before every item except the first, so three
                                // passkeys give two dividers.
                                items.forEachIndexed { index, item ->
                                    val passkey = item as Passkey
                                    if (index > 0) {
                                        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                                    }
                                    // The editing value and the enabled flag are the same for
                                    // every row. They are read per item, so each row sees the
                                    // current values on recomposition.
                                    val editing = (target as MutableState<String>).value
                                    // While busyState is true every row is disabled, and the add
                                    // button below is disabled as well.
                                    val enabled = !busyState.value
                                    // Both actions are remembered per passkey, so they are rebuilt
                                    // when a row's passkey changes. They bind the passkey to the
                                    // first and second action states, which are distinguished by
                                    // the integer argument.
                                    val firstAction = remember(passkey) {
                                        PasskeyItemAction(passkey, controller as MutableState<*>, 0)
                                    }
                                    val secondAction = remember(passkey) {
                                        PasskeyItemAction(passkey, handler as MutableState<*>, 1)
                                    }
                                    PasskeyRow(passkey, strings, userName, editing, enabled, firstAction, secondAction)
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    val coroutineScope = scope as CoroutineScope
                    val context = environment as Context
                    val noticeState = dependency as MutableState<PasskeyNotice?>
                    val manager = service as PasskeyManager
                    // AddPasskeyAction receives both busyState and noticeState, and the button
                    // content receives busyState. The button is disabled while busy, so a second
                    // add cannot be started from it during that time.
                    Button(
                        onClick = AddPasskeyAction(context, strings, noticeState, manager, userName, coroutineScope, busyState),
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("passkeys-add-button"),
                        enabled = !busyState.value,
                        content = AddPasskeyButtonContent(2, strings, busyState),
                    )
                    // The notice text is error-colored when isError is set and primary-colored
                    // otherwise. The reauthentication button appears only when needsReauth is set,
                    // and its click calls the constructor's onReauthenticate lambda directly.
                    val notice = noticeState.value
                    if (notice != null) {
                        Spacer(Modifier.height(8.dp))
                        val color = if (notice.isError) {
                            MaterialTheme.colorScheme.error
                        } else {
                            MaterialTheme.colorScheme.primary
                        }
                        Text(
                            text = notice.message,
                            modifier = Modifier.testTag("passkeys-notice"),
                            color = color,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        if (notice.needsReauth) {
                            TextButton(
                                onClick = callback as () -> Unit,
                                modifier = Modifier.testTag("passkeys-reauth-button"),
                                content = PasskeyButtonLabel(strings, 4),
                            )
                        }
                    }
                }
            }
            1 -> {
                // The caller's padding is applied before fillMaxSize, so the content is inset by
                // those values.
                val padding = receiver as PaddingValues
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize(),
                ) {
                    // The banner shows until hintHidden becomes true. The same state is also
                    // passed into CollectListContent.
                    val hintHidden = scope as MutableState<Boolean>
                    val lookupStrings = subject as LookupStrings
                    if (!hintHidden.value) {
                        HintBanner(
                            lookupStrings.hint,
                            AppColors.Hint,
                            Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                        )
                    }
                    val collectState = label as CollectState
                    // The header count is taken from codes, while the summary line below counts
                    // entries. These are separate lists of the collect state and can differ.
                    val count = collectState.codes.size
                    // Remembered without keys, so this click handler keeps the header state from
                    // the first composition. The clear and to-session handlers at 506 and 520
                    // behave the same way.
                    val onHeaderClick = remember { StateAction(primaryState, 18) }
                    val collectStrings = dependency as CollectStrings
                    CollectHeader(collectStrings, count, onHeaderClick)
                    val scanner = service as ScanController
                    // The scan prompt depends on the prompt state, but ScanInput is composed on
                    // every pass, whether or not the prompt is visible.
                    if (secondaryState.value as Boolean) {
                        ScanPrompt(scanner, lookupStrings.scanPrompt)
                    }
                    ScanInput(scanner)
                    // A null message hides the line. Otherwise the first value is the text and the
                    // second selects the success or error color.
                    val message = (auxiliary as MutableState<Pair<String, Boolean>?>).value
                    if (message != null) {
                        val text = message.first
                        val positive = message.second
                        Text(
                            text = text,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .testTag("tsd-lookup-message"),
                            color = if (positive) AppColors.Success else AppColors.Error,
                        )
                    }
                    val entries = collectState.entries as List<CollectEntry>
                    // The total sums the quantity of every entry; an empty list gives 0.0, which
                    // is shown as "0".
                    val total = entries.sumOf { it.quantity }
                    // Whole totals are shown without decimals, others with up to three digits
                    val quantityText = if (total % 1.0 == 0.0) {
                        total.toLong().toString()
                    } else {
                        // Locale.ROOT keeps the decimal separator a dot on every device, which the
                        // final trimEnd('.') depends on. Rounding to three places happens before
                        // the trailing zeros are removed.
                        String.format(Locale.ROOT, "%.3f", total).trimEnd('0').trimEnd('.')
                    }
                    Text(
                        text = CollectStrings.format(
                            collectStrings.countSummary,
                            "n" to entries.size,
                            "q" to quantityText,
                        ),
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 6.dp)
                            .testTag("tsd-collect-count"),
                        fontWeight = FontWeight.SemiBold,
                    )
                    HorizontalDivider()
                    val viewModel = callback as CollectViewModel
                    // weight(1f) gives the list all height left over by the other children, which
                    // keeps the button row at the bottom of the column.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        content = CollectListContent(
                            collectState,
                            collectStrings,
                            hintHidden,
                            target as MutableState<*>,
                            resources as MutableState<*>,
                            viewModel,
                            scanner,
                            lookupStrings,
                            1,
                        ),
                    )
                    HorizontalDivider()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // All three buttons in this row are enabled only when there is at least
                        // one entry.
                        val clear = remember { StateAction(controller as MutableState<*>, 19) }
                        TextButton(
                            onClick = clear,
                            enabled = entries.isNotEmpty(),
                            content = CollectButtonLabel(collectStrings, 2),
                        )
                        Spacer(Modifier.weight(1f))
                        val context = environment as Context
                        // ExportAction is rebuilt on each recomposition, so it always receives the
                        // current collect state.
                        OutlinedButton(
                            onClick = ExportAction(collectStrings, collectState, context, 18),
                            modifier = Modifier.testTag("tsd-collect-csv"),
                            enabled = entries.isNotEmpty(),
                            content = CollectButtonLabel(collectStrings, 3),
                        )
                        // The to-session button wraps the session state from the collect
                        // constructor, which is stored in the handler slot.
                        val toSession = remember { StateAction(handler as MutableState<*>, 20) }
                        Button(
                            onClick = toSession,
                            modifier = Modifier.testTag("tsd-collect-to-session"),
                            enabled = entries.isNotEmpty(),
                            content = CollectButtonLabel(collectStrings, 4),
                        )
                    }
                }
            }
            2 -> {
                renderPickPlaceCard()
            }
            else -> {
                // Fourteen slots are passed back to SettingsContent in the same order the settings
                // constructor took them. The environment slot is cast to non-null Printer.
                val tsdStrings = subject as TsdStrings
                SettingsSection(
                    tsdStrings.title,
                    SettingsContent(
                        handler as LabelData,
                        callback as LabelData,
                        service as LabelFormat,
                        dependency as LabelRenderer,
                        scope as CoroutineScope,
                        primaryState,
                        secondaryState,
                        auxiliary as MutableState<*>,
                        target as MutableState<*>,
                        resources as MutableState<*>,
                        tsdStrings,
                        controller as ScanController,
                        label as PrintOptions,
                        environment as Printer,
                    ),
                )
            }
        }
    }
}
