package app.passkey2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.VerifyResult
import app.focus.FieldFocusTracker
import app.printbridge.printBridgeTrustKind
import app.printbridge.printerLanguages
import app.printsettings.PrintSettingsState
import app.printsettings.PrintSettingsViewModel
import app.strings.PrintBridgeStrings
import app.text.TrustStrings
import app.trust.TrustPromptState
import app.ui.BridgeTrustBadge
import app.ui.TrustPromptDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Emits several items with no container of its own, so the caller's layout arranges them.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
internal fun PrintBridgeContent(
    strings: PrintBridgeStrings,
    trustStrings: TrustStrings,
    viewModel: PrintSettingsViewModel,
    uiState: State<PrintSettingsState>,
    editing: MutableState<Boolean>,
    trustPrompt: State<TrustPromptState>,
    host: MutableState<String>,
    focusTracker: FieldFocusTracker,
    pin: MutableState<String>,
) {
    val paired = uiState.value.pairedBridge
    if (paired != null) {
        // The "host" placeholder becomes host:port, e.g. "printer.local" and 9100 give
        // "printer.local:9100".
        Text(
            PrintBridgeStrings.format(strings.pairedWith, "host" to "${paired.host}:${paired.port}"),
            modifier = Modifier.testTag("tsd-print-bridge-paired"),
            fontWeight = FontWeight.SemiBold,
        )
        val fingerprint = paired.fingerprint
        // A null fingerprint marks the pairing as not secured. Both the test tag and the pairing
        // form rule below key off it.
        BridgeTrustBadge(
            fingerprint,
            trustStrings,
            Modifier.testTag(if (fingerprint != null) "tsd-print-bridge-secure" else "tsd-print-bridge-insecure"),
        )
        // Resetting editing leaves paired == null alone to keep the form open once the unpair
        // shows up in state.
        TextButton(
            onClick = {
                viewModel.unpair()
                editing.value = false
            },
            modifier = Modifier.testTag("tsd-print-bridge-unpair"),
        ) {
            Text(strings.unpair)
        }
    }
    // Confirm goes straight to the view model. The second callback sets editing, which keeps the
    // pairing form shown afterwards even for a secured pairing.
    TrustPromptDialog(
        trustPrompt.value,
        trustStrings,
        printBridgeTrustKind,
        viewModel.trustPrompt::confirm,
        { editing.value = true },
        null,
    )
    // The pairing form shows while nothing is paired, a re-pair was asked for or the pairing is not secured,
    // unless a trust prompt is pending.
    if ((paired == null || editing.value || paired.fingerprint == null) && trustPrompt.value.pending == null) {
        // Both fields report focus changes to focusTracker.
        OutlinedTextField(
            value = host.value,
            onValueChange = { host.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusTracker.onFocusChanged(it) }
                .testTag("tsd-print-bridge-host"),
            label = { Text(strings.hostLabel) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            singleLine = true,
        )
        OutlinedTextField(
            value = pin.value,
            onValueChange = { pin.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusTracker.onFocusChanged(it) }
                .testTag("tsd-print-bridge-pin"),
            label = { Text(strings.pinLabel) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
        )
        // Pair needs a non-blank host, a PIN of at least four characters and no trust check in
        // progress. For example, PIN "123" keeps it disabled.
        val canPair = !trustPrompt.value.busy && host.value.isNotBlank() && pin.value.length >= 4
        Button(
            onClick = { viewModel.pair(host.value, pin.value) },
            modifier = Modifier.testTag("tsd-print-bridge-pair"),
            enabled = canPair,
        ) {
            Text(strings.pair)
        }
    }
    Text(strings.languageHeading, style = MaterialTheme.typography.labelLarge)
    // One chip per entry of printerLanguages. A chip looks selected only after setLanguage updates
    // uiState, and test tags use the wire value.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (language in printerLanguages) {
            FilterChip(
                selected = uiState.value.language == language,
                onClick = { viewModel.setLanguage(language) },
                label = { Text(language.displayName) },
                modifier = Modifier.testTag("tsd-print-pc-lang-" + language.wire),
            )
        }
    }
}
