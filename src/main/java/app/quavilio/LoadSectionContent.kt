/*
 * Draws one ActionButton that starts a load on the view-model. Variant 0 reads waybills and shows
 * busy while waybillsLoading is set. Any other variant loads rests and shows busy while
 * restsLoading is set.
 */
package app.quavilio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.core.ActionButton as LoadButton
import app.quavilio2.QuavilioStrings

// Load buttons for waybills (variant 0) and rests.
@Composable
fun LoadSectionContent(variant: Int, uiState: QuavilioUiState, viewModel: PairingViewModel, state: QuavilioStrings) {
    if (variant == 0) {
    // The button stays enabled, and readWaybills returns early when there is no activeJob.
    LoadButton(
        busy = uiState.waybillsLoading,
        enabled = true,
        onClick = viewModel::readWaybills,
        label = state.readWaybills,
        modifier = Modifier.testTag("tsd-quavilio-load"),
    )
    } else {
    // loadRests likewise does nothing when activeJob is null.
    LoadButton(
        busy = uiState.restsLoading,
        enabled = true,
        onClick = viewModel::loadRests,
        label = state.chooseBatch,
        modifier = Modifier.testTag("tsd-quavilio-rests"),
    )
    }
}
