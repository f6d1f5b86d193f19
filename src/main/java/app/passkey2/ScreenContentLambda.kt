/*
 * Draws the body of one of two scaffold screens from a single function object: a login screen
 * (camera permission prompt, QR scanner or manual code form) or an expiry list with urgency
 * filters, a focused-name banner and bulk write-off buttons. Each public constructor fixes an
 * integer kind and stores its arguments in fourteen shared, loosely typed slots. `invoke` switches
 * on that kind, casts the slots back to the types its constructor stored and emits the matching
 * layout. Screen state lives in the `MutableState` objects supplied by the caller, so the UI
 * recomposes when those values change. Click and result handlers are separate action objects built
 * over that same state.
 */
package app.passkey2

import A8.W3_2
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.actions.SelectionAction
import app.components.ConfirmButton
import app.components.ExpiryDetails
import app.components.NoticeText
import app.components.QrScanner
import app.config.ConfigState
import app.expiry.ExpiryFilter
import app.expiry.ExpiryListContent
import app.expiry.ExpiryRow
import app.expiry.Urgency
import app.expiry.UrgencyCounts
import app.i18n.ExpiryStrings
import app.lambdas.StateClickLambda
import app.lambdas.StateUpdateLambda
import app.theme.NoticeColor
import app.viewmodel.ExpiryViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold content for two screens: kind 0 is the login screen (QR scan or manual code entry),
 * kind 1 is the expiry list with filters and write-off actions. Each slot holds the value the
 * respective screen needs.
 */
@Suppress("UNCHECKED_CAST")
class ScreenContentLambda private constructor(
    private val kind: Int,
    private val strings: Any,
    private val viewModelOrShowPin: Any,
    private val configOrCode: Any,
    private val canWriteOffOrPinRequired: Boolean,
    private val onlineOrLauncher: Any,
    private val filterOrManualEntry: MutableState<*>,
    private val countsOrLoginCallback: Any?,
    private val detailsOrCameraReady: MutableState<*>,
    private val focusedNameOrPin: MutableState<*>,
    private val namesOrBusy: MutableState<*>,
    private val rowsOrResultCallback: Any,
    private val selectionOrError: MutableState<*>,
    private val writeOffsOrScope: Any
) {

    /**
     * Expiry-screen constructor with kind 1. It passes every argument straight through in slot
     * order, so each slot's second name describes its content here. Because the primary
     * constructor is private, these two constructors are the only way to build an instance, and
     * kind is always 0 or 1.
     */
    constructor(
        strings: ExpiryStrings,
        viewModel: ExpiryViewModel,
        config: ConfigState,
        canWriteOff: Boolean,
        online: MutableState<Boolean>,
        filter: MutableState<ExpiryFilter>,
        counts: UrgencyCounts,
        showDetails: MutableState<Boolean>,
        focusedName: MutableState<String?>,
        names: MutableState<Map<String, String>>,
        rows: ArrayList<ExpiryRow>,
        selection: MutableState<*>,
        writeOffs: ArrayList<*>
    ) : this(
        1, strings, viewModel, config, canWriteOff, online, filter, counts, showDetails,
        focusedName, names, rows, selection, writeOffs
    )

    /**
     * Login-screen constructor with kind 0. Its parameter order differs from the slot order.
     * showPin goes into the second slot, code into the third, pinRequired into the boolean slot,
     * the launcher into the fifth slot and the scope into the last. Any reordering here must be
     * mirrored by the casts in the kind-0 branch of invoke, or those casts will fail at runtime.
     */
    constructor(
        pinRequired: Boolean,
        strings: LoginStrings,
        manualEntry: MutableState<Boolean>,
        cameraReady: MutableState<Boolean>,
        permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
        pin: MutableState<String>,
        busy: MutableState<Boolean>,
        loginCallback: Function3<*, *, *, *>?,
        scope: CoroutineScope,
        resultCallback: Function3<*, *, *, *>,
        error: MutableState<String?>,
        showPin: MutableState<Boolean>,
        code: MutableState<String>
    ) : this(
        0, strings, showPin, code, pinRequired, permissionLauncher, manualEntry, loginCallback,
        cameraReady, pin, busy, resultCallback, error, scope
    )

    /**
     * Scaffold content slot that receives the scaffold's inner padding. Reading any `.value` below
     * subscribes this composition to that state, so changing it redraws the screen.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Kind 0 gets the login branch. Every other value, which in practice is only 1, falls to
        // the expiry branch.
        when (kind) {
            0 -> {
                // These casts undo the login constructor's mapping. Generic arguments such as
                // `MutableState<Boolean>` are erased, so a wrong element type would only fail
                // later, where the value is read.
                val strings = strings as LoginStrings
                val showPin = viewModelOrShowPin as MutableState<Boolean>
                val code = configOrCode as MutableState<String>
                val pinRequired = canWriteOffOrPinRequired
                val permissionLauncher = onlineOrLauncher as ManagedActivityResultLauncher<String, Boolean>
                val manualEntry = filterOrManualEntry as MutableState<Boolean>
                val loginCallback = countsOrLoginCallback as Function3<*, *, *, *>?
                val cameraReady = detailsOrCameraReady as MutableState<Boolean>
                val pin = focusedNameOrPin as MutableState<String>
                val busy = namesOrBusy as MutableState<Boolean>
                val resultCallback = rowsOrResultCallback as Function3<*, *, *, *>
                val error = selectionOrError as MutableState<String?>
                val scope = writeOffsOrScope as CoroutineScope

                // Scaffold padding is applied first, then fillMaxSize, then an extra 16 dp side
                // inset for the form content.
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                ) {
                    // The two flags choose one of three layouts. With manual entry off and the
                    // camera not ready, a permission prompt appears. With manual entry off and the
                    // camera ready, the scanner appears. With manual entry on, the code form
                    // appears. The error line further down shows in all three.
                    if (!manualEntry.value) {
                        if (!cameraReady.value) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(W3_2.b(), contentDescription = null, modifier = Modifier.size(72.dp))
                                Spacer(Modifier.height(16.dp))
                                Text(strings.scanPrompt, style = MaterialTheme.typography.bodyLarge)
                                Spacer(Modifier.height(16.dp))
                                // A fresh LauncherAction over the permission launcher is built on
                                // each recomposition; it is not remembered like the text-button
                                // handlers.
                                Button(onClick = LauncherAction(permissionLauncher, 0)) {
                                    Text(strings.allowCamera)
                                }
                                // `remember` without keys keeps the first StateClickLambda it
                                // builds, so that handler stays bound to the manualEntry object
                                // passed on first composition.
                                TextButton(
                                    onClick = remember { StateClickLambda(manualEntry, 12) },
                                    modifier = Modifier.testTag("qr-enter-manually")
                                ) {
                                    Text(strings.enterManually)
                                }
                            }
                        } else {
                            // When a PIN is required, the PIN field sits above the scanner so it
                            // can be filled before a code is scanned.
                            if (pinRequired) {
                                Spacer(Modifier.height(12.dp))
                                // Disabled while busy so the PIN cannot change during a login
                                // attempt. Input is masked and requests a numeric password
                                // keyboard.
                                OutlinedTextField(
                                    value = pin.value,
                                    onValueChange = remember { StateUpdateLambda(pin, 2) },
                                    modifier = Modifier.fillMaxWidth().testTag("login-pin-input"),
                                    enabled = !busy.value,
                                    label = { Text(strings.pinLabel) },
                                    visualTransformation = PasswordVisualTransformation(),
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                                    singleLine = true
                                )
                                Spacer(Modifier.height(12.dp))
                            }
                            // `weight(1f)` gives the scanner all the column height left after the
                            // fixed spacers, hint and button.
                            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                                // The scanner is enabled only when not busy. Each scan result goes
                                // to a ScanResultAction that shares the same scope, busy, error,
                                // pin, showPin, code and manualEntry state as the submit button.
                                // The third argument is true only when a loginCallback was
                                // supplied.
                                QrScanner(
                                    !busy.value,
                                    ScanResultAction(
                                        scope, busy, loginCallback, resultCallback, strings,
                                        error, pin, showPin, code, manualEntry
                                    ),
                                    loginCallback != null
                                )
                            }
                            Spacer(Modifier.height(8.dp))
                            Text(strings.scanHint, style = MaterialTheme.typography.bodySmall)
                            // It reuses the test tag of the prompt's button. The cameraReady check
                            // makes the two branches mutually exclusive, so only one node carries
                            // the tag at a time.
                            TextButton(
                                onClick = remember { StateClickLambda(manualEntry, 14) },
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .testTag("qr-enter-manually")
                            ) {
                                Text(strings.enterManually)
                            }
                        }
                    } else {
                        // Manual code form, shown whenever manualEntry is true, regardless of
                        // camera state.
                        Spacer(Modifier.height(24.dp))
                        Text(
                            strings.codeTitle,
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Spacer(Modifier.height(12.dp))
                        OutlinedTextField(
                            value = code.value,
                            onValueChange = remember { StateUpdateLambda(code, 3) },
                            modifier = Modifier.fillMaxWidth().testTag("login-code-input"),
                            enabled = !busy.value,
                            label = { Text(strings.codeLabel) },
                            singleLine = true
                        )
                        // The PIN field appears if either showPin is set or the screen always
                        // requires a PIN. showPin is also handed to both result actions.
                        if (showPin.value || pinRequired) {
                            Spacer(Modifier.height(12.dp))
                            OutlinedTextField(
                                value = pin.value,
                                onValueChange = remember { StateUpdateLambda(pin, 4) },
                                modifier = Modifier.fillMaxWidth().testTag("login-pin-input"),
                                enabled = !busy.value,
                                label = { Text(strings.pinLabel) },
                                visualTransformation = PasswordVisualTransformation(),
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                                singleLine = true
                            )
                        }
                        Spacer(Modifier.height(20.dp))
                        // SubmitCodeAction receives the same shared state as the scan path. The
                        // button is enabled only when not busy and the code has non-whitespace
                        // text. For example, a code of "   " keeps it disabled.
                        Button(
                            onClick = SubmitCodeAction(
                                scope, code, loginCallback, resultCallback, strings,
                                busy, error, pin, showPin, manualEntry
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .testTag("login-code-submit"),
                            enabled = !busy.value && code.value.isNotBlank()
                        ) {
                            // While busy, a spinner replaces the label. The button is also
                            // disabled then, so a second submit cannot start.
                            if (busy.value) {
                                CircularProgressIndicator(Modifier.size(20.dp))
                            } else {
                                Text(strings.submit)
                            }
                        }
                        // The way back to scanning is offered only once the camera is ready.
                        if (cameraReady.value) {
                            TextButton(
                                onClick = remember { StateClickLambda(manualEntry, 13) },
                                modifier = Modifier.align(Alignment.CenterHorizontally)
                            ) {
                                Text(strings.scanInstead)
                            }
                        }
                    }
                    // Copied to a local val so the null check smart-casts. A state's `.value`
                    // property cannot be smart-cast directly.
                    val errorText = error.value
                    if (errorText != null) {
                        Spacer(Modifier.height(12.dp))
                        Text(errorText, color = MaterialTheme.colorScheme.error)
                    }
                    Spacer(Modifier.height(16.dp))
                }
            }
            else -> {
                // These casts match the expiry constructor, whose slots line up one-to-one with
                // its parameters.
                val strings = strings as ExpiryStrings
                val viewModel = viewModelOrShowPin as ExpiryViewModel
                val config = configOrCode as ConfigState
                val canWriteOff = canWriteOffOrPinRequired
                val online = onlineOrLauncher as MutableState<Boolean>
                val filter = filterOrManualEntry as MutableState<ExpiryFilter>
                val counts = countsOrLoginCallback as UrgencyCounts
                val showDetails = detailsOrCameraReady as MutableState<Boolean>
                val focusedName = focusedNameOrPin as MutableState<String?>
                val names = namesOrBusy as MutableState<Map<String, String>>
                val rows = rowsOrResultCallback as ArrayList<ExpiryRow>
                // selection stays `MutableState<*>` and is passed untyped to the list content and
                // the select button.
                val selection = selectionOrError
                val writeOffs = writeOffsOrScope as ArrayList<*>

                // The expiry screen fills the scaffold area with no extra side inset. Its rows and
                // chips add their own padding.
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                        .testTag("tsd-expiry")
                ) {
                    // The offline notice shows only while online is false and does not block any
                    // of the controls below.
                    if (!online.value) {
                        NoticeText(
                            strings.offline,
                            NoticeColor,
                            Modifier
                                .padding(horizontal = 16.dp, vertical = 4.dp)
                                .testTag("tsd-expiry-offline")
                        )
                    }
                    // The filter chips scroll sideways, so all four stay reachable on narrow
                    // screens.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState())
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A chip shows as selected when the filter state equals its value. The
                        // count is substituted for the "n" placeholder, so counts.all = 12 formats
                        // strings.filterAll with n = 12.
                        FilterChip(
                            selected = filter.value == ExpiryFilter.ALL,
                            onClick = remember { StateClickLambda(filter, 16) },
                            label = { Text(ExpiryStrings.format(strings.filterAll, "n" to counts.all)) },
                            modifier = Modifier.testTag("tsd-expiry-filter-all")
                        )
                        FilterChip(
                            selected = filter.value == ExpiryFilter.EXPIRED,
                            onClick = remember { StateClickLambda(filter, 17) },
                            label = { Text(ExpiryStrings.format(strings.filterExpired, "n" to counts.expired)) },
                            modifier = Modifier.testTag("tsd-expiry-filter-expired")
                        )
                        FilterChip(
                            selected = filter.value == ExpiryFilter.TODAY,
                            onClick = remember { StateClickLambda(filter, 18) },
                            label = { Text(ExpiryStrings.format(strings.filterToday, "n" to counts.today)) },
                            modifier = Modifier.testTag("tsd-expiry-filter-today")
                        )
                        FilterChip(
                            selected = filter.value == ExpiryFilter.SOON,
                            onClick = remember { StateClickLambda(filter, 19) },
                            label = { Text(ExpiryStrings.format(strings.filterSoon, "n" to counts.soon)) },
                            modifier = Modifier.testTag("tsd-expiry-filter-soon")
                        )
                    }
                    // Detail panel, driven by the view model and the details part of the config
                    // state.
                    if (showDetails.value) {
                        ExpiryDetails(viewModel, config.details)
                    }
                    // Local copy so the null check smart-casts. The banner appears only while a
                    // name is focused.
                    val name = focusedName.value
                    if (name != null) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The key is looked up in the names map and falls back to the key
                            // itself. A focused name "X" with no entry in the map displays as "X".
                            val displayName = names.value[name] ?: name
                            Text(
                                ExpiryStrings.format(strings.showingOnly, "name" to displayName),
                                modifier = Modifier.weight(1f),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // Remembered StateClickLambda over focusedName, tagged as the show-all
                            // control.
                            TextButton(
                                onClick = remember { StateClickLambda(focusedName, 20) },
                                modifier = Modifier.testTag("tsd-expiry-show-all")
                            ) {
                                Text(strings.showAll)
                            }
                        }
                    }
                    HorizontalDivider()
                    // `weight(1f)` lets the list take whatever height remains between the dividers
                    // and the bottom controls. Its items come from ExpiryListContent, built over
                    // the rows, strings, selection, view model and write-off permission.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .testTag("tsd-expiry-list"),
                        content = ExpiryListContent(0, rows, strings, selection, viewModel, canWriteOff)
                    )
                    HorizontalDivider()
                    // Shown only when write-off is not allowed. The write-off and select buttons
                    // below are disabled in that case too.
                    if (!canWriteOff) {
                        Text(
                            strings.noWriteOff,
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 4.dp)
                                .testTag("tsd-expiry-no-writeoff"),
                            color = NoticeColor,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    // Bottom action area that stays below the list.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Only active expired rows that may be written off can be bulk-selected.
                        val hasSelectableExpired = canWriteOff && rows.any {
                            // Status is compared against the literal string "active", so any other
                            // value, including a different letter case, excludes the row.
                            it.urgency == Urgency.EXPIRED && it.selectable && it.batch.status == "active"
                        }
                        // SelectionAction over the rows and the selection state is rebuilt on each
                        // recomposition.
                        OutlinedButton(
                            onClick = SelectionAction(rows, 24, selection),
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("tsd-expiry-select-expired"),
                            enabled = hasSelectableExpired
                        ) {
                            Text(strings.selectExpired)
                        }
                        // Enabled only when write-off is allowed and at least one write-off is
                        // queued. The label count is the list size, so three queued entries format
                        // writeOffButton with n = 3.
                        ConfirmButton(
                            false,
                            canWriteOff && writeOffs.isNotEmpty(),
                            SelectionAction(viewModel, 25, writeOffs),
                            ExpiryStrings.format(strings.writeOffButton, "n" to writeOffs.size),
                            Modifier
                                .fillMaxWidth()
                                .testTag("tsd-expiry-writeoff")
                        )
                    }
                }
            }
        }
    }
}
