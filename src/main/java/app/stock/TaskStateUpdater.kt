/*
 * Handles one scan event. If it parses as a task code with an id, the id goes to setErrorMessage,
 * the TASKS section is shown and tasks are synced.
 */
package app.stock

import app.draw.ScanEvent
import app.obveren.SessionState
import app.receiving.MutableState2
import barcode.gs1.ElementType

class TaskStateUpdater(
    private val store: SessionState,
    private val sessionStore: TaskRepository,
    private val taskState: MutableState2<ReportSection>
) {
    suspend fun update(event: ScanEvent) {
        // Events that do not parse with the store's options are ignored.
        val parse = event.parse(store.parseOptions()) ?: return
        if (parse.kind == ElementType.TASK) {
            parse.taskId?.let { id ->
                sessionStore.setErrorMessage(id)
                taskState.value = ReportSection.TASKS
                // The sync runs inside this suspend call, after the section has already changed.
                sessionStore.syncTasks()
            }
        }
    }
}
