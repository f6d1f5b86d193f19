/*
 * A no-argument action that launches a task sync in the given scope. Kind 0 only syncs, kind 1
 * turns refreshing on first, and any other kind turns it off first.
 */
package app.stock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SessionLauncher(
    private val session: TaskRepository,
    private val scope: CoroutineScope,
    private val kind: Int
) : Function0<Unit> {
    /**
     * The two-argument constructor always gives kind 0.
     */
    constructor(scope: CoroutineScope, session: TaskRepository) : this(session, scope, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                scope.launch {
                    session.syncTasks()
                }
            }

            1 -> {
                // The flag is set synchronously, so it changes before the launched sync runs.
                session.setRefreshing(true)
                scope.launch {
                    session.syncTasks()
                }
            }

            else -> {
                session.setRefreshing(false)
                scope.launch {
                    session.syncTasks()
                }
            }
        }
    }
}
