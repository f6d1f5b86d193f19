/*
 * Private list items for the pairing part of the scan screen: read the certificate fingerprint,
 * confirm or reject it, search for a bridge, and pair. Each item reads the pair section of
 * QuavilioUiState and forwards clicks to PairingViewModel, taking its labels from the
 * QuavilioStrings parameter. While pairing is running, every item is disabled or shows as busy.
 * Pairing can only be enabled after a fingerprint is present and confirmed.
 */
package app.quavilio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.ActionButton
import app.quavilio2.QuavilioStrings

/**
 * Passes true to confirmFingerprint for a match and false for a mismatch. Both buttons are off
 * while pairing runs.
 */
@Composable
private fun LazyItemScope.FingerprintConfirmItem(
    uiState: QuavilioUiState,
    viewModel: PairingViewModel,
    callbacks: QuavilioStrings,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(
            onClick = { viewModel.confirmFingerprint(true) },
            modifier = Modifier.testTag("tsd-quavilio-fp-match"),
            enabled = !uiState.pair.pairing,
            content = { Text(callbacks.fingerprintMatches) },
        )
        OutlinedButton(
            onClick = { viewModel.confirmFingerprint(false) },
            modifier = Modifier.testTag("tsd-quavilio-fp-differs"),
            enabled = !uiState.pair.pairing,
            content = { Text(callbacks.fingerprintDiffers) },
        )
    }
}

@Composable
private fun LazyItemScope.PairItem(
    uiState: QuavilioUiState,
    viewModel: PairingViewModel,
    callbacks: QuavilioStrings,
) {
    // Enabled only with a non-empty host, a PIN of at least four characters, and a fingerprint
    // that is present and confirmed. For example, PIN "123" keeps it disabled.
    ActionButton(
        busy = uiState.pair.pairing,
        enabled = uiState.pair.host.isNotEmpty() && uiState.pair.pin.length >= 4 &&
            uiState.pair.fingerprint != null && uiState.pair.fingerprintConfirmed,
        onClick = viewModel::pair,
        label = callbacks.pair,
        modifier = Modifier.testTag("tsd-quavilio-pair-go"),
    )
}

@Composable
private fun LazyItemScope.SearchItem(
    uiState: QuavilioUiState,
    viewModel: PairingViewModel,
    callbacks: QuavilioStrings,
) {
    // The enabled state depends only on pairing, not on searching. A running search changes only
    // the busy state and the label.
    ActionButton(
        busy = uiState.pair.searching,
        enabled = !uiState.pair.pairing,
        onClick = viewModel::discover,
        label = if (uiState.pair.searching) callbacks.searching else callbacks.findBridge,
        modifier = Modifier.testTag("tsd-quavilio-search"),
    )
}

@Composable
private fun LazyItemScope.ReadFingerprintItem(
    uiState: QuavilioUiState,
    viewModel: PairingViewModel,
    callbacks: QuavilioStrings,
) {
    // Disabled during pairing, so the fingerprint cannot be re-read while a pairing attempt is in
    // progress.
    Button(
        onClick = viewModel::checkCertificate,
        modifier = Modifier.testTag("tsd-quavilio-fp-read"),
        enabled = !uiState.pair.pairing,
        content = { Text(callbacks.readFingerprint) },
    )
}
