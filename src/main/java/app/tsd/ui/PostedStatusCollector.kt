/*
 * Sets a flag to false in shared Compose state when a cell has the POSTED status, packaged as a
 * two-argument suspend lambda that runs in a coroutine scope. invoke builds a fresh instance
 * through create and runs invokeSuspend at once with a Unit result. invokeSuspend never suspends.
 * The flag changes only while the state pair's first element equals the posted label. A null pair
 * or any other status leaves the state untouched.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.i18n2.MessageBundle
import app.state.setFlag
import app.tsd.CellStatus
import app.warehouse.ModuleStrings
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

internal class PostedStatusCollector(private val status: CellStatus, private val config: ModuleStrings, private val repository: MessageBundle, private val stateHolder: MutableState<Pair<*, *>?>, completion: Continuation<Any?>?) : SuspendLambda(2, completion),
        Function2<CoroutineScope, Continuation<Unit>, Any?> {
        override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
            return (this.create(scope, completion) as PostedStatusCollector).invokeSuspend(kotlin.Result.success(Unit))
        }
    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        result.throwOnFailure()
        if (status == CellStatus.POSTED) {
            if (stateHolder.value?.first == config.postedLabel) setFlag(
                repository.postedKey,
                false,
                stateHolder
            )
        }
        return Unit
    }
    /**
     * The scope value is ignored and only the completion is new, so each run gets its own instance
     * with the same status, config, repository and state holder.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PostedStatusCollector(
            status,
            config,
            repository,
            stateHolder,
            completion as Continuation<Any?>
        ) as Continuation<Unit>
    }
}
