/*
 * Runs one task action on a single task item and turns its outcome into a screen result, a scanner
 * signal or a message. run picks a case from the action. Case 1 submits the task. Case 2 chooses
 * between no screen, opening a screen or submitting. Cases 3 and 4 run a release or done call
 * inside the repository's status wrapper. Results from cases 1 and 2 go to handleResult. Results
 * from cases 3 and 4 go to dispatch, which reports through task2 or sessionStore2.
 */
package app.stock

import app.core.TaskMapper
import app.core.handleResult
import app.i18n.StringTable
import app.scan.ScanStatus
import app.obveren.FeedbackRegistryProvider
import app.obveren.SessionState
import app.tsd.ApiResult
import app.tsd.ForbiddenResult
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import app.receiving.MutableState2
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope

class ProcessCommandJob(
    private val command: TaskAction,
    private val repository: TaskRepository,
    private val journalSource: TsdTaskItem,
    private val task2: SessionState,
    private val account2: StringTable,
    private val product: ModuleStrings,
    private val context: CoroutineScope,
    private val sessionStore2: MutableState2<Pair<String, Boolean>?>
) {
    /** Выполняет команду над задачей и обрабатывает её итог. */
    suspend fun run() {
        // The action's ordinal is looked up in TaskActionSwitchMap to get the case number; a case
        // outside 1 to 4 does nothing.
        when (TaskActionSwitchMap.`$SwitchMap$app$stock$TaskAction`[command.ordinal]) {
            1 -> handleResult(task2, context, account2, sessionStore2, repository.submitTask(journalSource))
            2 -> {
                val route = TaskMapper.route(journalSource)
                // The route's operation is kept only if the feedback registry finds its kind;
                // otherwise the result is NoScreen.
                val operation = route.operation
                    ?.takeIf { FeedbackRegistryProvider.get().getByKind(it) != null }
                val result = when {
                    operation == null -> NoScreen.INSTANCE
                    else -> {
                        // A session id on the item wins; otherwise the route's join session id is
                        // used, but only when the item's status is not NEW.
                        val shared = journalSource.sessionId
                            ?: TaskMapper.route(journalSource).joinSessionId
                                ?.takeIf { journalSource.status != TaskStatus.NEW }
                        when {
                            // With a session to join, the screen opens into it; without one,
                            // routes marked takeWithSession submit the task, and others open with
                            // no session.
                            shared != null -> Open(operation, shared, journalSource)
                            route.takeWithSession -> repository.submitTask(journalSource)
                            else -> Open(operation, null, journalSource)
                        }
                    }
                }
                handleResult(task2, context, account2, sessionStore2, result)
            }
            3, 4 -> {
                // Only RELEASE and DONE map to a service name here; any other action reaching this
                // case throws.
                val service = when (command) {
                    TaskAction.RELEASE -> "release"
                    TaskAction.DONE -> "done"
                    else -> error("command: $command")
                }
                dispatch(repository.runWithStatus(journalSource.id, OpenTaskCoroutine(repository, service, journalSource)))
            }
        }
    }

    /** Итог действия → сигнал сканеру или сообщение. */
    private fun dispatch(result: ApiResult) {
        // Ok only signals the scanner, while network, forbidden and the NoOpSyncListener value
        // each post a message; forbidden puts the error under the "reason" key.
        when (result) {
            is Ok -> task2.sideEffect(ScanStatus.OK)
            is NetworkError -> StringUtils.postMessage(account2.taskNetworkError, true, sessionStore2)
            is ForbiddenResult -> StringUtils.postMessage(
                StringTable.format(
                    account2.taskRejected,
                    "reason" to result.error
                ),
                true,
                sessionStore2
            )
            NoOpSyncListener -> StringUtils.postMessage(product.notAvailableYet, true, sessionStore2)
        }
    }
}
