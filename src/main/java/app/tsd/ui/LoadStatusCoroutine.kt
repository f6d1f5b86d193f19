package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.i18n2.MessageBundle

/**
 * Если [CellsViewModel.settleNegativeBalances] вернул false, кладёт сообщение об ошибке в [resultState].
 */
internal suspend fun LoadStatusCoroutine(
    viewModel: CellsViewModel,
    strings: MessageBundle,
    resultState: MutableState<Pair<String, Boolean>?>,
) {
    val settled = viewModel.settleNegativeBalances()
    // On success resultState is left as it was, so an earlier value stays visible. On failure the
    // pair's flag is false.
    if (!settled) {
        resultState.value = strings.nothingToRemove to false
    }
}
