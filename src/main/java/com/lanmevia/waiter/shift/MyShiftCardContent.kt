/*
 * Renders the body of the shift card from one MyShiftUi snapshot plus the terminal proof state,
 * and never changes that state itself: taps go out through the callbacks or by setting the
 * caller's MutableState flags. Content runs top to bottom: a loading row or the status and planned
 * lines, a load-failure row, an owner notice, the terminal verification line, the clock buttons
 * and a result banner. The banner shows either an error with at most one fix action picked by
 * ClockFix, or a done line that clears itself. The caller reacts to scanning, confirmEnd and
 * retryAfterGeo being set. locale must be non-null whenever the status or an error is drawn,
 * because both force-unwrap it.
 */
package com.lanmevia.waiter.shift

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import java.util.Locale

import kotlinx.coroutines.delay

/**
 * Content of MyShiftScreen's shift card: shift status, terminal
 * verification line, clock buttons and the result banner.
 */
internal class MyShiftCardContent(
    private val ui: MyShiftUi,
    private val strings: ShiftStrings,
    private val locale: Locale?,
    private val proof: TerminalProof?,
    private val proofExpired: Boolean,
    private val canClock: Boolean,
    private val onClock: (ClockAction) -> Unit,
    private val onClearMessage: () -> Unit,
    private val onRefresh: () -> Unit,
    private val scanning: MutableState<Boolean>,
    private val confirmEnd: MutableState<Boolean>,
    private val geoLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val context: Context,
    private val retryAfterGeo: MutableState<ClockAction?>,
) {
    /**
     * Lets the caller use the object like a composable function. All values come from constructor
     * vals, so drawing a newer ui snapshot takes a new instance.
     */
    @Composable
    operator fun invoke(
        card: ColumnScope,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The spinner shows only before the first load. Once ui.loaded is true, a reload keeps
            // the previous status on screen. When nothing is loaded and nothing is loading, the
            // else branch draws whatever ui.status holds.
            if (!ui.loaded && ui.loading) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(strings.loading)
                }
            } else {
                // Throws if locale is null, since it is force-unwrapped here.
                Text(
                    text =
                        ShiftText.status(
                            s = strings,
                            st = ui.status,
                            zone = ui.zone,
                            locale = locale!!,
                        ),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.testTag("my-shift-status"),
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = ShiftText.planned(strings, ui.plannedToday),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // This check is independent of the branch above, so a failed reload shows this row
            // under the stale status lines.
            if (ui.loadFailed) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = strings.loadFailed,
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.error,
                    )
                    TextButton(
                        onClick = onRefresh,
                    ) {
                        Text(text = strings.retry)
                    }
                }
            }

            // Owner accounts cannot use the employee clock flow.
            if (ui.isOwner) {
                Text(
                    text = strings.errEmployeesOnly,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // Terminal verification line: shown when the gate requires the
            // terminal or a proof is present; offers a scan while unverified. A proof also stands in
            // for the location a gate requires (ShiftLogic.geoNeed), so a clock refused there offers it.
            val proofLiftsGeo = ShiftLogic.geoNeed(ui.gate, false) == GeoNeed.REQUIRED && ui.error is ClockError.OutsideLocation
            // Visibility depends on ui.terminalProof, but the wording and the scan button depend
            // on the constructor's proof and proofExpired. For example, a gate whose geoNeed is
            // REQUIRED and an OutsideLocation error show the line even when the gate is not
            // TERMINAL and no proof exists.
            if (ui.gate == ClockGate.TERMINAL || ui.terminalProof != null || proofLiftsGeo) {
                Text(
                    text =
                        when {
                            // A present proof takes priority over the expired flag, so a stale
                            // proofExpired never hides a valid scan.
                            proof != null -> strings.terminalProofOk
                            proofExpired -> strings.terminalProofExpired
                            else -> strings.terminalOnly
                        },
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.testTag("my-shift-terminal-state"),
                    color = if (proof != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The button only sets scanning. Opening and closing the scanner is left to
                // whoever observes that state.
                if (proof == null) {
                    OutlinedButton(
                        onClick = { scanning.value = true },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .heightIn(min = 48.dp)
                                .testTag("my-shift-scan-terminal"),
                    ) {
                        Text(text = strings.scanTerminal)
                    }
                }
            }

            Spacer(Modifier.height(4.dp))

            // canClock comes from the caller. This card adds no extra gating of its own around the
            // buttons.
            ClockButtons(
                s = strings,
                ui = ui,
                enabled = canClock,
                onClock = onClock,
                // A tap on clock-out only asks for confirmation.
                onEnd = { confirmEnd.value = true },
            )

            // Result banner: an error with its suggested fix, or the done line.
            val err = ui.error
            // An error takes priority over done. When both are set, the done line and its
            // auto-clear timer are skipped until the error is gone.
            val done = ui.done
            if (err != null) {
                // Returns the display text together with the fix to offer. today and radiusM are
                // there only to build the message.
                val msg = ShiftText.error(strings, err, ui.today, ui.radiusM, locale!!)
                Row(
                    modifier = Modifier.testTag("my-shift-error"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Filled.ErrorOutline,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = msg.text,
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.error,
                    )
                }
                // The action that produced the error. Every fix that replays a clock uses this
                // value rather than picking a new action.
                val attempt = ui.lastAttempt
                when (msg.fix) {
                    // Clears the banner before the scanner opens, so the old error is not left
                    // showing behind it.
                    ClockFix.SCAN_QR ->
                        TextButton(
                            onClick = {
                                onClearMessage()
                                scanning.value = true
                            },
                        ) {
                            Text(text = strings.scanTerminal)
                        }
                    ClockFix.ALLOW_GEO ->
                        TextButton(
                            onClick = {
                                onClearMessage()
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                                    PackageManager.PERMISSION_GRANTED
                                ) {
                                    // With the permission already granted, the failed action is
                                    // replayed at once without a dialog. A null attempt does
                                    // nothing.
                                    attempt?.let(onClock)
                                } else {
                                    // Retry the last attempt once the permission is granted.
                                    retryAfterGeo.value = attempt
                                    // retryAfterGeo is set before launch so the permission result
                                    // handler can find the action to replay. It can be null if no
                                    // attempt was recorded.
                                    geoLauncher.launch(ShiftGeo.PERMISSIONS)
                                }
                            },
                        ) {
                            Text(text = strings.errLocationPermission)
                        }
                    // With no recorded attempt there is nothing to retry, so no button is shown
                    // and only the message remains.
                    ClockFix.RETRY ->
                        if (attempt != null) {
                            TextButton(
                                onClick = { onClock(attempt) },
                            ) {
                                Text(text = strings.retry)
                            }
                        }
                    // Unlike the other fixes, this one leaves the message in place and only asks
                    // for new data.
                    ClockFix.REFRESH ->
                        TextButton(
                            onClick = onRefresh,
                        ) {
                            Text(text = strings.refresh)
                        }
                    // The message is shown alone, with no action.
                    ClockFix.NONE -> Unit
                }
            } else if (done != null) {
                Row(
                    modifier = Modifier.testTag("my-shift-done"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = ShiftText.done(strings, done),
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
                // Clears the done message after a short while.
                LaunchedEffect(done) {
                    // The effect is keyed on done, so a new done value restarts the four-second
                    // wait. If the row leaves composition first, for example because an error
                    // appears, the effect is cancelled and onClearMessage is not called from here.
                    delay(4_000)
                    onClearMessage()
                }
            }
        }
    }
}
