package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.ui.TableView
import kotlinx.coroutines.CoroutineScope

/** Effect body that clears the table currently being chosen. */
private class ChoosingTableReset(
    private val choosingTable: MutableState<TableView?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Setting null again changes nothing, so re-running this effect leaves the same state.
        choosingTable.value = null
    }
}
