/*
 * Shows the phone's connection to one external UTM through a bridge on the point's computer, then
 * lets the user reconcile an incoming waybill by excise marks and write off opened bottles.
 * BridgeScreen loads the bridge setup for the account, builds a PairingViewModel, feeds it camera
 * scans and hands everything to QuavilioScreen. QuavilioScreen picks the body from the
 * view-model's published state: the pairing list until the bridge is Ready, the reconcile section
 * while a waybill session is open, and otherwise two tabs for waybills and write-off. Every
 * section reads the same QuavilioUiState snapshot and acts only by calling view-model methods.
 * Send results come back through that state and appear in ResultDialog, and failure kinds become
 * text through errorMessage and pairErrorText.
 */
package app.quavilio

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.auth.AuthRepository
import app.barcode.CameraScanner
import app.barcode.ScanMode
import app.bridge.AccountStore as BridgeTransport
import app.core.SectionHeader as StatusLine
import app.core.ScreenScaffold
import app.core.formatQuantity
import app.quavilio2.QuavilioStrings
import app.scanner.i18n.scannerStrings
import app.obveren.SessionState
import app.tsd.ui.onCameraScan
import app.tsd.theme.TsdColors
import app.warehouse.ModuleStrings as AppStrings
import com.lanmevia.auth.grant.OfflineGrantClient
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.launch

/** Экран подключения ЕГАИС: один внешний UTM через мост на компьютере точки. */
@Composable
fun QuavilioScreen(
    controller: PairingViewModel,
    es: QuavilioStrings,
    s: AppStrings,
    onBack: () -> Unit,
    scanner: (@Composable () -> Unit)?,
    onMessage: ((String) -> Unit)?,
) {
    // collectAsState recomposes the screen on each new publicState value, and every section below
    // receives this one snapshot, so they never disagree about the bridge status.
    val state by controller.publicState.collectAsState()
    // The tab choice lives only in this composition through remember, so it starts on the waybills
    // tab each time the screen enters composition; the LaunchedEffect below copies it into the
    // view-model.
    var writeOffTab by remember { mutableStateOf(false) }
    // The view-model routes scans by its tab, so it follows the one shown.
    LaunchedEffect(writeOffTab) { controller.selectTab(if (writeOffTab) WaybillType.WRITEOFF else WaybillType.WAYBILLS) }
    // ScreenScaffold receives the title, the back button as its navigation slot, null for its
    // third slot, and the body as the trailing lambda.
    ScreenScaffold(
        es.title,
        {
            // Back first leaves the write-off tab and returns to waybills; only when that tab is
            // already off does it call onBack and leave the screen.
            IconButton(onClick = { if (writeOffTab) writeOffTab = false else onBack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        null,
    ) {
        // The status block is always on top; exactly one of the three bodies below follows it.
        Column(Modifier.fillMaxSize()) {
            StatusContent(state, controller, es, s)
            when {
                // The bridge check comes first, so any status other than Ready (Loading,
                // NotPaired, Problem or another) shows the pairing list even when a session is
                // open.
                state.bridge != Ready -> PairingList(state, controller, es, onMessage)
                // currentSession is read from the controller itself, not from the state snapshot;
                // while it is set the tabs are hidden and the reconcile section takes the whole
                // body.
                controller.currentSession != null -> {
                    // The scanner stays above the reconcile list so marks can be scanned into the
                    // open session; a null scanner simply draws nothing.
                    scanner?.invoke()
                    ReconcileSection(state, controller, es, onMessage)
                }
                else -> {
                    // Index 0 is the waybills tab and 1 the write-off tab, matching the order of
                    // the two Tab calls below.
                    TabRow(selectedTabIndex = if (writeOffTab) 1 else 0) {
                        Tab(selected = !writeOffTab, onClick = { writeOffTab = false }, text = { Text(es.waybillsTab) })
                        Tab(selected = writeOffTab, onClick = { writeOffTab = true }, text = { Text(es.openedTab) })
                    }
                    if (writeOffTab) {
                        // On the tab screens the camera is shown only on the write-off tab; the
                        // waybills list has no scanner.
                        scanner?.invoke()
                        WriteOffSection(state, controller, es)
                    } else {
                        WaybillsSection(state, controller, es, s)
                    }
                }
            }
        }
    }
    // ResultDialog sits outside the scaffold so it opens over whichever body is showing; it draws
    // nothing while sendResult is null.
    ResultDialog(state, controller, es, s)
}

/** Корневой экран ЕГАИС: готовит мост для аккаунта и выбирает строки по языку приложения. */
@Composable
fun BridgeScreen(ctx: SessionState) {
    // The context is captured here because produceState's block runs outside composition and
    // cannot read LocalContext.
    val context = LocalContext.current
    // produceState starts at null and reloads the setup whenever the owner id changes; until
    // loadSettings returns, the value is null and the function returns early, so the screen draws
    // nothing.
    val setup = produceState<BridgeSetup?>(null, ctx.actor.ownerId) {
        loadSettings(context, ctx)
    }.value ?: return
    // This scope belongs to the composition and is cancelled when BridgeScreen leaves it, which
    // also ends work the view-model launches on it.
    val scope = rememberCoroutineScope()
    // A new view-model is built only when setup changes, for example after another account's setup
    // loads. Each new one launches checkBridge at once, so the status starts resolving from
    // Loading without user action.
    val controller = remember(setup) {
        PairingViewModel(
            setup.store,
            setup.access,
            setup.transport,
            setup.deviceId,
            setup.deviceName,
            scope,
            setup.notify,
            setup.report,
            ctx.sideEffect,
        ).also { created -> created.scope.launch { created.checkBridge() } }
    }
    // Scans from the session flow go to the current controller. A new controller cancels this
    // collection and starts another, so the old view-model receives no more scans.
    LaunchedEffect(controller) { ctx.scans.collect(PairingStateCollector(controller)) }
    // The choice is remembered per locale tag and lowercased first. The tree holds only the inline
    // English strings (no Russian, Georgian or other translated sets), so every language gets them.
    val strings = remember(ctx.locale) {
        // remember is keyed on the raw locale, so the strings object is rebuilt only when the app
        // language changes, not on each recomposition.
        val tag = ctx.locale.lowercase()
        run {
            // Устаревшие коды языков Java приводятся к нынешним.
            val language = when (val base = tag.substringBefore('-').substringBefore('_')) {
                "in" -> "id"
                "iw" -> "he"
                "nb", "nn" -> "no"
                else -> base
            }
            // QuavilioStrings is built positionally, so this list must keep the exact parameter order
            // of its constructor. A swapped line shows the wrong text under the right field
            // without any compile error.
            QuavilioStrings(
                "QUAVILIO",
                "QUAVILIO works only through the UTM on the point's computer. Connect this phone to the Tallyway bridge on that computer over Wi-Fi.",
                "Find the bridge in Wi-Fi",
                "Searching the network\u2026",
                "No bridge found in this Wi-Fi. Enter its address from the bridge status page, section \u00abDevices over Wi-Fi\u00bb.",
                "Bridge {host}",
                "Bridge address (IP)",
                "PIN from the bridge screen",
                "On the computer: bridge status page \u2192 \u00abPair a device\u00bb",
                "Check that the code on the computer screen is the same: {fp}",
                "Show the bridge code",
                "Matches the computer screen",
                "Does not match",
                "Bridge code checked: {fp}",
                "First compare the bridge code with the computer screen and press \u00abMatches the computer screen\u00bb",
                "The code does not match \u2014 do not pair. Check that the phone is on the point's Wi-Fi and the address is the bridge's. If the code still differs, tell the administrator: another device may be posing as the bridge.",
                "Pair",
                "Wrong or expired PIN \u2014 get a new one on the computer",
                "Too many attempts \u2014 wait half a minute",
                "This bridge is too old for QUAVILIO over Wi-Fi \u2014 update the bridge on the computer",
                "Could not pair: {reason}",
                "The bridge showed a different code \u2014 compare the new code with the computer screen",
                "The bridge reported a different code \u2014 pairing cancelled. Check the bridge on the computer and pair again with a new PIN",
                "The bridge reported a different code \u2014 pairing cancelled, but a record of this device may remain on the bridge: unpair it on the bridge status page (Wi-Fi devices)",
                "Forget the bridge",
                "Checking the bridge\u2026",
                "UTM is online",
                "The bridge answers, but the UTM does not: {reason}",
                "The bridge does not answer. Is the phone on the point's Wi-Fi and the computer turned on? ({reason})",
                "The bridge no longer knows this phone \u2014 pair it again",
                "No UTM is set up in the bridge \u2014 add the QUAVILIO device on the computer",
                "The bridge is too old for QUAVILIO over Wi-Fi \u2014 update it on the computer",
                "Your access could not be confirmed \u2014 connect to the internet once and try again",
                "The access confirmation is outdated \u2014 it is refreshed over the internet",
                "Your role has no access to the warehouse",
                "Your role can view the warehouse but not change it \u2014 ask a manager to send the act",
                "This bridge belongs to another account",
                "You have no access to the point of this bridge",
                "Pair this phone with the bridge again",
                "The bridge is not linked to an account \u2014 link it on the computer",
                "The bridge certificate has changed \u2014 QUAVILIO is off until you check it. Compare the new code with the computer screen and pair the phone again.",
                "The bridge code of this pairing was never checked \u2014 compare it with the computer screen and pair the phone again",
                "The bridge refused: {reason}",
                "Waybills",
                "Opened & write-off",
                "Read waybills from the UTM",
                "The first view of a waybill is reported to QUAVILIO \u2014 read the list when the goods have arrived.",
                "No incoming waybills",
                "No. {number} of {date}",
                "Marks: {n}",
                "QUAVILIO has not registered this waybill yet \u2014 try again later",
                "Scan the excise mark of every bottle",
                "Marks: {done} of {total}",
                "Not scanned yet",
                "Short by {n}",
                "Complete",
                "More than on the waybill",
                "Accepted: {name}",
                "Already scanned",
                "Not on the waybill \u2014 set the bottle aside, QUAVILIO will not accept it",
                "This is not an excise mark",
                "Not on the waybill: {n}",
                "Return these bottles to the supplier \u2014 they cannot be accepted",
                "Quantity received",
                "Everything as on the waybill",
                "First count the items without marks",
                "Send the acceptance act",
                "Reject the whole waybill",
                "Send the act to QUAVILIO?",
                "Everything is accepted as on the waybill",
                "Discrepancy act: accepted {done} of {total}, marks refused: {n}",
                "The whole waybill is rejected",
                "The act changes the legal stock in QUAVILIO and cannot be undone with a button.",
                "Send",
                "Cancel",
                "The UTM has queued the document. QUAVILIO answers with a receipt \u2014 check it in a few minutes.",
                "This document has already been sent \u2014 this is the first result",
                "No answer came back \u2014 the document may have been sent. Sending again is safe.",
                "Check QUAVILIO answer",
                "QUAVILIO has not answered yet",
                "QUAVILIO accepted the document",
                "QUAVILIO rejected the document: {reason}",
                "Not sent: {reason}",
                "Scan the mark of every opened or damaged bottle. An opened bottle has to be written off within a day.",
                "Only for points that write opened bottles off with an act. If the till records pours with the receipt, open the bottle at the till.",
                "No bottles in the list",
                "Write off within {h} h",
                "Overdue by {h} h",
                "The batch of this bottle is unknown \u2014 read its waybill once, or choose the batch from the UTM stock",
                "Choose the batch from the UTM stock",
                "This bottle is already in the list",
                "Reason",
                "Write off by act ({n})",
                "Write off {n} bottles with the reason \u00ab{reason}\u00bb?",
                "Remove",
                "Home",
                "Actions",
                "UTM bridge",
                "Bridge",
                "Scan a mark",
                "Continue",
                "Error",
                "Nothing to show",
                "QUAVILIO through the UTM bridge",
            )
        }
    }
    // The session's own strings and onBack are passed on. The scanner slot is the camera
    // permission screen, and onMessage is null, so no section here reports messages to a host.
    QuavilioScreen(controller, strings, ctx.strings, ctx.onBack, { CameraPermissionScreen(ctx) }, null)
}

/** Диалог с итогом отправки документа в ЕГАИС. */
@Composable
private fun ResultDialog(
    state: QuavilioUiState,
    viewModel: PairingViewModel,
    strings: QuavilioStrings,
    appStrings: AppStrings,
) {
    // Returning early keeps the dialog tied to the state: it appears as soon as the view-model
    // sets sendResult and goes away when resetState clears it.
    val result = state.sendResult ?: return
    // Tapping outside and the dismiss button both call resetState. The confirm button calls
    // checkReceipt instead, so the dialog closes after it only if that call clears sendResult.
    AlertDialog(
        onDismissRequest = viewModel::resetState,
        confirmButton = {
            TextButton(onClick = viewModel::checkReceipt) { Text(strings.checkAnswer) }
        },
        dismissButton = {
            TextButton(onClick = viewModel::resetState) { Text(appStrings.dialogDismissLabel) }
        },
        title = { Text(strings.title) },
        text = { Text(when (result) { is SentResult -> strings.queued; is UncertainResult -> strings.noAnswer; is FailedResult -> strings.errorMessage(result.problem); else -> "" }) },
    )
}

/** Строка состояния моста и кнопки, которые из этого состояния доступны. */
@Composable
private fun StatusContent(
    state: QuavilioUiState,
    viewModel: PairingViewModel,
    strings: QuavilioStrings,
    appStrings: AppStrings,
) {
    // The column is always added, even for statuses that fall to the empty else branch, so its
    // padding stays under the top bar.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Loading and Ready are matched as single objects by equality; NotPaired and Problem are
        // matched by type because they carry a reason.
        when (val status = state.bridge) {
            Loading ->
                StatusLine(strings.checkingBridge, TsdColors.pending, Modifier.testTag("tsd-quavilio-checking"))

            Ready ->
                StatusLine(strings.utmOnline, TsdColors.ok, Modifier.testTag("tsd-quavilio-ready"))

            is NotPaired -> {
                // The intro is shown for every unpaired state; the reason line below is added only
                // when the status carries one.
                Text(
                    strings.intro,
                    Modifier.testTag("tsd-quavilio-intro"),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The reason is read once into a local so the null check below also lets the
                // compiler treat it as non-null inside the branch.
                val problem = status.why
                if (problem != null) {
                    Text(
                        strings.errorMessage(problem),
                        Modifier.testTag("tsd-quavilio-reason"),
                        color = TsdColors.warning,
                    )
                }
                // После смены сертификата или без сверки кода мост надо забыть и спарить заново.
                if (problem?.kind == PairingFailure.CERT_CHANGED || problem?.kind == PairingFailure.UNVERIFIED) {
                    // Forget is offered here only for CERT_CHANGED and UNVERIFIED; other unpaired
                    // reasons show text only, and the pairing form below stays the way forward.
                    OutlinedButton(
                        onClick = viewModel::unpair,
                        modifier = Modifier.testTag("tsd-quavilio-unpair"),
                    ) {
                        Text(strings.forgetBridge)
                    }
                }
            }

            is Problem -> {
                // A Problem is shown in the error colour, while an unpaired reason uses the
                // warning colour above.
                Text(
                    strings.errorMessage(status.problem),
                    Modifier.testTag("tsd-quavilio-reason"),
                    color = TsdColors.error,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Retry is offered for every problem kind and simply runs checkBridge again,
                    // which sets the status anew.
                    Button(
                        onClick = viewModel::checkBridge,
                        modifier = Modifier.testTag("tsd-quavilio-retry"),
                    ) {
                        Text(appStrings.retry)
                    }
                    // Forget appears next to Retry only for REPAIR, UNREACHABLE and WRONG_OWNER;
                    // for any other kind the only action is Retry. The list is rebuilt on each
                    // recomposition just to test membership.
                    if (status.problem.kind in listOf(
                            PairingFailure.REPAIR,
                            PairingFailure.UNREACHABLE,
                            PairingFailure.WRONG_OWNER,
                        )
                    ) {
                        OutlinedButton(
                            onClick = viewModel::unpair,
                            modifier = Modifier.testTag("tsd-quavilio-unpair"),
                        ) {
                            Text(strings.forgetBridge)
                        }
                    }
                }
            }

            else -> {}
        }
    }
}

/** Камера для сканирования марок; без разрешения на камеру — подсказка. */
@Composable
private fun CameraPermissionScreen(ctx: SessionState) {
    // The context is needed both for the permission check and by the result launcher.
    val context = LocalContext.current
    // The permission is checked only when this composable first enters composition; after that,
    // only the launcher callback changes the flag.
    var granted by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED,
        )
    }
    // denied turns true only after the user refuses in the system dialog, so the hint does not
    // appear before the first request is answered.
    var denied by remember { mutableStateOf(false) }
    // Both flags follow each answer, so a later grant clears a previous refusal and the camera
    // appears.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        granted = ok
        // Until the first answer both flags are false, and neither the camera nor the hint is
        // drawn.
        denied = !ok
    }
    // The Unit key makes the request run once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (!granted) launcher.launch("android.permission.CAMERA")
    }
    if (granted) {
        // The scanner's strings are rebuilt only when the session locale changes.
        val options = remember(ctx.locale) { scannerStrings(ctx.locale) }
        // In continuous mode every decoded code is passed to ctx.onCameraScan; the camera area has
        // a fixed height of 220 dp above the list below it.
        CameraScanner(
            options,
            ctx.onCameraScan,
            Modifier.fillMaxWidth().height(220.dp),
            ScanMode.CONTINUOUS,
        )
    } else if (denied) {
        Text(ctx.strings.cameraDenied, Modifier.padding(16.dp), color = TsdColors.error)
    }
}

/** Поиск моста в Wi-Fi и сопряжение с ним. */
@Composable
private fun PairingList(
    state: QuavilioUiState,
    viewModel: PairingViewModel,
    strings: QuavilioStrings,
    onMessage: ((String) -> Unit)?,
) {
    // pairing holds the form state: search flags, candidates, host, fingerprint, error and whether
    // pairing is allowed.
    val pairing = state.pair
    LazyColumn(
        Modifier.fillMaxSize().testTag("tsd-quavilio-pair"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A paired bridge that is not ready yet shows its address and Forget rather than the form.
        val paired = state.pairedHost
        // With a remembered host the list shows only its address and Forget. return@LazyColumn
        // ends the list builder, so none of the form items below are added.
        if (paired != null) {
            item { Text(QuavilioStrings.format(strings.bridgeHost, "host" to paired), Modifier.testTag("tsd-quavilio-paired")) }
            item { OutlinedButton(onClick = viewModel::unpair, modifier = Modifier.testTag("tsd-quavilio-forget")) { Text(strings.forgetBridge) } }
            return@LazyColumn
        }
        item { Text(strings.pairHint, style = MaterialTheme.typography.bodyMedium) }
        item {
            // The button is disabled while a search runs, so discover cannot be started twice from
            // here, and its label switches to the searching text.
            Button(onClick = viewModel::discover, enabled = !pairing.searching, modifier = Modifier.fillMaxWidth()) {
                Text(if (pairing.searching) strings.searching else strings.findBridge)
            }
        }
        // The no-bridge message needs a finished search with zero candidates; before the first
        // search searched is false, so nothing is shown.
        if (pairing.searched && pairing.candidates.isEmpty()) {
            item { Text(strings.noBridgeFound, Modifier.testTag("tsd-quavilio-no-bridge"), color = TsdColors.error) }
        }
        item { FieldContent(0, pairing, viewModel, {}, strings)(this) }
        item { FieldContent(1, pairing, viewModel, {}, strings)(this) }
        // The bridge code is read from the address and confirmed against the computer screen before pairing.
        val fingerprint = pairing.fingerprint
        // Three stages: no fingerprint yet shows a read button, enabled once a host is typed; a
        // read but unconfirmed code shows the code with a Matches button; a confirmed code shows
        // only the checked line.
        if (fingerprint == null) {
            item { OutlinedButton(onClick = viewModel::checkCertificate, enabled = pairing.host.isNotEmpty(), modifier = Modifier.testTag("tsd-quavilio-read-fp")) { Text(strings.readFingerprint) } }
        } else if (pairing.fingerprintConfirmed) {
            item { FingerprintContent(0, strings, fingerprint)(this) }
        } else {
            item { FingerprintContent(1, strings, fingerprint)(this) }
            // Pressing Matches is the only way this list confirms the code; it passes true to
            // confirmFingerprint.
            item { OutlinedButton(onClick = { viewModel.confirmFingerprint(true) }, modifier = Modifier.testTag("tsd-quavilio-fp-confirm")) { Text(strings.fingerprintMatches) } }
        }
        // The error item is added only while pairing.error is set; errorDetail is passed along
        // even for codes that do not use it.
        pairing.error?.let { error ->
            item { Text(pairErrorText(strings, error, pairing.errorDetail), Modifier.testTag("tsd-quavilio-pair-error"), color = TsdColors.error) }
        }
        item {
            // The pair button is always shown, but canPair decides whether it can be pressed, so
            // the rules for pairing stay in the pairing state.
            Button(onClick = viewModel::pair, enabled = pairing.canPair, modifier = Modifier.fillMaxWidth()) {
                Text(strings.pair)
            }
        }
    }
}

/** The text of a pairing attempt's [error]; [detail] is the reason of a failed one. */
internal fun pairErrorText(strings: QuavilioStrings, error: PinErrorCode, detail: String): String = when (error) {
    // The when has no else branch, so the compiler requires a text for every PinErrorCode constant
    // and a new constant will not build until one is chosen here.
    PinErrorCode.BAD_PIN -> strings.wrongPin
    PinErrorCode.RATE_LIMITED -> strings.tooManyAttempts
    PinErrorCode.NO_TLS -> strings.bridgeTooOld
    // Only FAILED uses the detail, put in place of {reason}: a detail of timeout gives the
    // could-not-pair text ending in timeout.
    PinErrorCode.FAILED -> QuavilioStrings.format(strings.pairFailed, "reason" to detail)
    // An unconfirmed fingerprint shows pairHint again instead of a separate message.
    PinErrorCode.FP_UNCONFIRMED -> strings.pairHint
    PinErrorCode.FP_MISMATCH -> strings.fingerprintMismatch
    PinErrorCode.FP_CHANGED -> strings.fingerprintChanged
    PinErrorCode.FP_ECHO_ABANDONED -> strings.echoMismatch
    PinErrorCode.FP_ECHO_LEFT -> strings.echoMismatchLeft
}

/** Карточка одной позиции накладной при сверке. */
@Composable
private fun PositionCard(
    check: PositionProgress,
    viewModel: PairingViewModel,
    strings: QuavilioStrings,
    onMessage: ((String) -> Unit)?,
) {
    // Each position gets its own card with a test tag; one card is created per line of the
    // session.
    Card(Modifier.fillMaxWidth().testTag("tsd-quavilio-position")) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(check.position.fullName, style = MaterialTheme.typography.titleSmall)
            // Accepted marks are shown against the waybill quantity without a cap, so 7 scans on a
            // position of 6 read as done 7 of total 6; only the send summary below caps them.
            Text(
                QuavilioStrings.format(
                    strings.marksProgress,
                    "done" to formatQuantity(check.accepted),
                    "total" to formatQuantity(check.position.quantityValue),
                ),
            )
        }
    }
}

/** Сверка накладной по маркам и отправка акта. */
@Composable
private fun ReconcileSection(
    state: QuavilioUiState,
    viewModel: PairingViewModel,
    strings: QuavilioStrings,
    onMessage: ((String) -> Unit)?,
) {
    // Returns without drawing if the session was closed between QuavilioScreen's check and this
    // call.
    val reconcile = viewModel.currentSession ?: return
    // The lines are rebuilt from the session on every recomposition, so each new scan shows at
    // once.
    val positions = reconcile.buildLines()
    // The number of entries in the session's extra list decides whether the extra block below is
    // shown at all.
    val unknownCount = reconcile.extra.size
    // The total counts marks over all waybill positions: two positions with 6 and 4 marks give 10.
    val markCount = reconcile.waybill.positions.sumOf { it.marks.size }
    // null — диалог закрыт; true — отказ от всей накладной; false — акт по итогам сверки.
    var pendingReject by remember { mutableStateOf<Boolean?>(null) }
    LazyColumn(
        Modifier.fillMaxSize().testTag("tsd-quavilio-reconcile"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Text(
                QuavilioStrings.format(strings.marksCount, "n" to markCount),
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // items keys each card by its position in the list, so a card's remembered state follows
        // its index.
        items(positions) { check -> PositionCard(check, viewModel, strings, onMessage) }
        // The extra block is added only when at least one extra entry exists.
        if (unknownCount > 0) {
            item {
                ExtraItemsContent(1, strings, reconcile, viewModel)
            }
        }
        item {
            // Both buttons only open the confirmation dialog by setting pendingReject; nothing is
            // sent until the dialog's Send is pressed.
            Button(onClick = { pendingReject = false }, modifier = Modifier.fillMaxWidth()) {
                Text(strings.sendAct)
            }
        }
        item {
            OutlinedButton(onClick = { pendingReject = true }, modifier = Modifier.fillMaxWidth()) {
                Text(strings.rejectWaybill)
            }
        }
    }
    // pendingReject is read into a local so the branch below sees one fixed value for the whole
    // dialog.
    val reject = pendingReject
    if (reject != null) {
        // Rejecting skips the session check and forces REJECTED whatever was scanned; otherwise
        // the session's status decides the verdict.
        val outcome = if (reject) EchoVerdict.REJECTED else reconcile.status()
        // The when over EchoVerdict covers three constants with no else, so the compiler checks
        // that each verdict has a summary.
        val summary = when (outcome) {
            EchoVerdict.ACCEPTED -> strings.actAccepted
            EchoVerdict.REJECTED -> strings.actRejected
            EchoVerdict.DIFFERENCES -> {
                // Accepted marks are capped per position at the waybill quantity, so extra scans
                // cannot raise the total: 7 of 6 and 3 of 4 give done 6 + 3 = 9 of total 10.
                val accepted = positions.sumOf { minOf(it.accepted, it.position.quantityValue) }
                val total = positions.sumOf { it.position.quantityValue }
                // The refused count is the sum of missing marks over all positions.
                val refused = positions.sumOf { it.missingMarks.size }
                QuavilioStrings.format(
                    strings.actDifferences,
                    "done" to formatQuantity(accepted),
                    "total" to formatQuantity(total),
                    "n" to refused,
                )
            }
        }
        // Send first clears pendingReject so the dialog closes, then passes the same flag to
        // sendAct: true rejects the whole waybill, false sends the reconciled act.
        AlertDialog(
            onDismissRequest = { pendingReject = null },
            confirmButton = {
                TextButton(onClick = {
                    pendingReject = null
                    viewModel.sendAct(reject)
                }) { Text(strings.send) }
            },
            dismissButton = {
                TextButton(onClick = { pendingReject = null }) { Text(strings.cancel) }
            },
            title = { Text(strings.sendActQuestion) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(summary)
                    // The warning that the act cannot be undone is always shown under the summary,
                    // whatever the verdict.
                    Text(strings.actIrreversible)
                }
            },
        )
    }
}

/** Входящие накладные из UTM. */
@Composable
private fun WaybillsSection(
    state: QuavilioUiState,
    viewModel: PairingViewModel,
    strings: QuavilioStrings,
    appStrings: AppStrings,
) {
    // The waybills list is drawn for the waybills tab; it holds the warning, the read button and
    // one card per waybill.
    LazyColumn(
        Modifier.fillMaxSize().testTag("tsd-quavilio-waybills"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The first-view warning is the first item, so it is seen before the read button below.
        item { Text(strings.firstViewWarning, style = MaterialTheme.typography.bodyMedium) }
        item {
            // Reading is started only by this button; the list is not read when the tab opens.
            Button(onClick = viewModel::readWaybills, modifier = Modifier.fillMaxWidth()) {
                Text(strings.readWaybills)
            }
        }
        // The empty text shows whenever the list is empty, including before any read.
        if (state.waybills.isEmpty()) {
            item { Text(strings.noWaybills) }
        } else {
            items(state.waybills) { waybill ->
                Card(onClick = { viewModel.openWaybill(waybill) }, modifier = Modifier.fillMaxWidth()) {
                    // The waybill number and date are put in place of {number} and {date} as they
                    // are stored.
                    Text(
                        QuavilioStrings.format(strings.waybillTitle, "number" to waybill.number, "date" to waybill.date),
                        Modifier.padding(12.dp),
                    )
                }
            }
        }
    }
}

/** An opened bottle has to be written off within a day. */
private const val WRITE_OFF_WITHIN_MILLIS = 24 * 3_600_000L

/** One opened bottle of the write-off list: the time left to write it off, and its removal. */
@Composable
internal fun ExpiryCard(bottle: WriteoffItem, now: Long, strings: QuavilioStrings, viewModel: PairingViewModel) {
    // floorDiv rounds down, so a deadline 30 minutes ahead gives 0 hours left while one 30 minutes
    // past gives -1. For a bottle opened 25 hours ago the result is -1 and the card shows overdue
    // by 1 h.
    val hoursLeft = (bottle.openedAt + WRITE_OFF_WITHIN_MILLIS - now).floorDiv(3_600_000L)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            if (hoursLeft >= 0) {
                QuavilioStrings.format(strings.writeOffWithin, "h" to hoursLeft)
            } else {
                // The negative count is turned positive for the overdue text.
                QuavilioStrings.format(strings.overdueBy, "h" to -hoursLeft)
            },
            Modifier.weight(1f),
        )
        // removeEntry runs in the view-model's scope, launched from the click, so the removal is
        // not tied to this card staying in composition.
        TextButton(onClick = { viewModel.scope.launch { viewModel.removeEntry(bottle.mark) } }) { Text(strings.remove) }
    }
}

/** Вскрытые бутылки и их списание актом. */
@Composable
private fun WriteOffSection(state: QuavilioUiState, viewModel: PairingViewModel, strings: QuavilioStrings) {
    // confirmOpen keeps the write-off dialog open across recompositions until it is confirmed or
    // dismissed.
    var confirmOpen by remember { mutableStateOf(false) }
    // Сроки списания считаются от момента последнего изменения списка.
    val now = remember(state.writeoff) { Instant.now().toEpochMilli() }
    LazyColumn(
        Modifier.fillMaxSize().testTag("tsd-quavilio-writeoff"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The hint is always the first item, even when the list is empty.
        item { Text(strings.writeOffHint, style = MaterialTheme.typography.bodyMedium) }
        // A note about the last scanned mark is shown only while one is set; the when covers three
        // MarkResult constants with no else, so each needs a text.
        state.writeoffNote?.let { note ->
            item {
                Text(
                    when (note) {
                        MarkResult.NOT_A_MARK -> strings.notExciseMark
                        MarkResult.ALREADY_LISTED -> strings.bottleDuplicate
                        MarkResult.NO_BATCH -> strings.unknownBatch
                    },
                )
            }
        }
        // A mark without a known batch waits until its batch is chosen from the UTM stock.
        if (state.writeoffNote == MarkResult.NO_BATCH) {
            item { LoadSectionContent(1, state, viewModel, strings) }
            // A failure to load the UTM stock is shown as text in place of the missing rows.
            state.restsProblem?.let { p -> item { Text(strings.errorMessage(p)) } }
            // A null stock counts as empty, and only QuavilioRest entries become cards; tapping
            // one calls selectRest with that entry.
            items(state.rests.orEmpty().filterIsInstance<QuavilioRest>()) { rest ->
                Card(onClick = { viewModel.selectRest(rest) }, modifier = Modifier.fillMaxWidth().testTag("tsd-quavilio-rest")) {
                    // Each row shows the full name, the capacity and the quantity, joined by a
                    // multiplication sign.
                    Text("${rest.fullName} ${rest.capacity} \u00d7 ${formatQuantity(rest.quantity)}", Modifier.padding(12.dp))
                }
            }
        }
        // The empty text and the bottle rows can't both apply: one shows for an empty list, the
        // other adds rows for a non-empty one.
        if (state.writeoff.isEmpty()) {
            item { Text(strings.noBottles) }
        }
        // Every bottle row gets the same timestamp, so all deadlines are counted from one moment.
        writeoffItems(state.writeoff, now, strings, viewModel)
        item {
            // The button is disabled for an empty list, so the confirmation cannot open for zero
            // bottles; its label carries the current count.
            Button(
                onClick = { confirmOpen = true },
                enabled = state.writeoff.isNotEmpty(),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(QuavilioStrings.format(strings.writeOffByAct, "n" to state.writeoff.size))
            }
        }
    }
    // The question shows the current bottle count and the stored reason. Send closes the dialog
    // first and then calls writeOff.
    if (confirmOpen) {
        AlertDialog(
            onDismissRequest = { confirmOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmOpen = false
                    viewModel.writeOff()
                }) { Text(strings.send) }
            },
            dismissButton = {
                TextButton(onClick = { confirmOpen = false }) { Text(strings.cancel) }
            },
            title = { Text(strings.sendActQuestion) },
            text = {
                Text(
                    QuavilioStrings.format(
                        strings.writeOffQuestion,
                        "n" to state.writeoff.size,
                        "reason" to state.reason,
                    ),
                )
            },
        )
    }
}

/** Собирает зависимости моста: хранилище, доступ, транспорт и данные устройства. */
internal suspend fun loadDeviceState(context: Context, ctx: SessionState): BridgeSetup {
    // Long-lived objects get the application context, so they do not keep the calling Activity
    // alive.
    val appContext = context.applicationContext
    val api = OfflineGrantClient(appContext, AuthRepository(appContext))
    // The store is opened per owner id, so each account keeps its own bridge data.
    val store = QuavilioStore(appContext, ctx.actor.ownerId)
    val http = HttpClientFactory()
    val transport = BridgeTransport(http)
    // The device id is read from these preferences. A stored blank id counts as missing and is
    // replaced by a new random UUID, saved with apply, which writes in the background.
    val prefs = appContext.applicationContext.getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
    // Постоянный идентификатор устройства: создаётся один раз и хранится в настройках.
    val deviceId = prefs.getString("device_id", null)?.takeUnless { it.isBlank() }
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    // The name joins manufacturer and model with a space, dropping blank parts: manufacturer M
    // with a blank model gives M, and both blank give TSD.
    val deviceName = listOf(Build.MANUFACTURER, Build.MODEL)
        .filter { !it.isNullOrBlank() }
        .joinToString(" ")
        .ifEmpty { "TSD" }
    // The access source receives the same HTTP client and device id as the transport side.
    val access = AccessSource(api, ctx, http, deviceId)
    // Only store, access, transport and device data are filled here; the other fields of
    // BridgeSetup keep their defaults.
    return BridgeSetup(store, access, transport, deviceId, deviceName)
}

/** Ищет Activity по цепочке ContextWrapper. */
fun Context.findActivity(): Activity? {
    // The walk starts from the receiver and follows baseContext through each ContextWrapper.
    var context: Context? = this
    while (context != null) {
        if (context is Activity) return context
        // A context that is neither an Activity nor a ContextWrapper ends the loop, so the
        // function returns null for it.
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

/** Человеческое сообщение по типу отказа моста. */
fun QuavilioStrings.errorMessage(p: QuavilioProblem): String =
    // Ветки идут в порядке констант BridgeProblemKind.
    when (p.kind.ordinal) {
        // The message is chosen by the kind's ordinal, so the compiler cannot check coverage: an
        // ordinal above 17 throws NoWhenBranchMatchedException, and a constant inserted earlier
        // shifts every later message. Only ordinals 0, 4, 13 and 14 put the problem's detail in
        // place of {reason}.
        0 -> QuavilioStrings.format(bridgeUnreachable, "reason" to p.detail)
        1 -> bridgeForgotPhone
        2 -> noUtm
        3 -> bridgeOutdated
        4 -> QuavilioStrings.format(utmDown, "reason" to p.detail)
        5 -> accessUnconfirmed
        6 -> accessStale
        7 -> roleNoAccess
        8 -> roleReadOnly
        9 -> otherAccount
        10 -> noPointAccess
        11 -> pairAgain
        12 -> bridgeUnlinked
        13 -> QuavilioStrings.format(bridgeRefused, "reason" to p.detail)
        14 -> QuavilioStrings.format(notSent, "reason" to p.detail)
        15 -> noAnswer
        16 -> certChanged
        17 -> fingerprintUnchecked
        else -> throw NoWhenBranchMatchedException()
    }

/** A message the quavilio screen hands its host (what [QuavilioScreen]'s onMessage carries). */
class QuavilioAction(val message: String)

/** The screen's pieces under the names the content lambdas call them by. */
object QuavilioUi {
    /**
     * These wrappers forward to the private screen functions of this file under public names.
     */
    @Composable
    fun CameraPermissionScreen(ctx: SessionState) = app.quavilio.CameraPermissionScreen(ctx)

    /** The pairing list's pair button: enabled only when canPair allows it. */
    @Composable
    fun PairButton(state: QuavilioUiState, viewModel: PairingViewModel, strings: QuavilioStrings, onAction: (QuavilioAction) -> Unit) {
        // Draws the same pair button as the pairing list, enabled only when the pair state's
        // canPair allows it.
        Button(onClick = viewModel::pair, enabled = state.pair.canPair, modifier = Modifier.fillMaxWidth()) {
            Text(strings.pair)
        }
    }

    /**
     * Each message string from the reconcile section is wrapped into a QuavilioAction before it
     * reaches onAction.
     */
    @Composable
    fun ReconcileSection(state: QuavilioUiState, viewModel: PairingViewModel, strings: QuavilioStrings, onAction: (QuavilioAction) -> Unit) =
        app.quavilio.ReconcileSection(state, viewModel, strings) { onAction(QuavilioAction(it)) }
}
