/*
 * Chooses a screen section by kind: 0 shows the pair button and any other value the reconcile
 * section, both given the same inputs.
 */
package app.quavilio

import androidx.compose.runtime.Composable
import app.quavilio2.QuavilioStrings

@Composable
internal fun ScreenLambda(
    kind: Int,
    state: QuavilioUiState,
    store: PairingViewModel,
    nav: QuavilioStrings,
    onAction: (QuavilioAction) -> Unit
) = when (kind) {
    0 -> QuavilioUi.PairButton(state, store, nav, onAction)
    else -> QuavilioUi.ReconcileSection(state, store, nav, onAction)
}
