package app.stock

import androidx.compose.runtime.State
import app.obveren.FeedbackRegistryProvider
import app.obveren.FeedbackUiState
import app.obveren.PickWarehouseState
import app.obveren.ReadyState
import app.obveren.ShellViewModel
import app.tsd.Ok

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
        is ReadyState -> when {
            link.warehouseId == null || (link.warehouseId == s.warehouse.warehouseId) -> repo.selectItem(TASKS_PANEL_ID)
            else -> {
                val switchTo = repo.getApi().listWarehouses().let { r -> if (r is Ok) r.value?.firstOrNull { it.warehouseId == link.warehouseId } else null }
                if (switchTo != null) repo.submitWorker(switchTo) else repo.selectItem(TASKS_PANEL_ID)
            }
        }
        is PickWarehouseState -> { s.warehouses.firstOrNull { it.warehouseId == link.warehouseId }?.let { repo.submitWorker(it) } }
        else -> return
    }
}
