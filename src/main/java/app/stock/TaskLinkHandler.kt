package app.stock

import androidx.compose.runtime.State
import app.obveren.FeedbackRegistryProvider
import app.obveren.FeedbackUiState
import app.obveren.PickWarehouse
import app.obveren.Ready
import app.obveren.ShellViewModel
import app.tsd.Ok
import app.tsd.TsdWarehouse

/** ID of the tasks panel. */
private val TASKS_PANEL_ID = "tasks"

/**
 * A task link is pending: open the tasks panel, switching to the link's warehouse first
 * when it differs from the current one.
 */
suspend fun handleTaskLink(
    repo: ShellViewModel,
    linkState: State<TsdTaskLink?>,
    tasksState: State<FeedbackUiState>,
) {
    val link = linkState.value ?: return
    // Without a tasks panel the link is dropped.
    if (FeedbackRegistryProvider.get().getById(TASKS_PANEL_ID) == null) {
        TaskLinks.linkState.value = null; return
    }
    when (val s = tasksState.value) {
        is Ready -> when {
            link.warehouseId == null || (link.warehouseId == s.warehouse.id) -> repo.selectItem(TASKS_PANEL_ID)
            else -> {
                val switchTo = repo.api.fetchWarehouses().let { r -> if (r is Ok) (r.value as List<*>).filterIsInstance<TsdWarehouse>().firstOrNull { it.id == link.warehouseId } else null }
                if (switchTo != null) repo.pickWarehouse(switchTo) else repo.selectItem(TASKS_PANEL_ID)
            }
        }
        is PickWarehouse -> { s.warehouses.firstOrNull { it.id == link.warehouseId }?.let { repo.pickWarehouse(it) } }
        else -> return
    }
}
