/*
 * One-argument callback whose untyped slots are cast per `mode`. Mode 0 treats the argument as a
 * name and starts a re-authentication flow around a PasskeyNameSaveJob. Mode 1 ignores the
 * argument and forwards its slots to SignInScreens.submitTotpCode. Mode 2 adds invoice lines to a
 * LazyListScope, and any other mode launches a ProcessCommandJob for a TaskAction.
 */
package app.passkey2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.core.PasskeySections
import app.core.SignInScreens
import app.passkey.PasskeyItem
import app.passkey.UserAccount
import app.receiving.InvoiceResult
import app.obveren.SessionState
import app.stock.ProcessCommandJob
import app.stock.TaskAction
import app.stock.TaskRepository
import app.stock.TsdTaskItem
import app.sync3.ItemFieldSelector
import app.tasks.TaskService
import app.tsd.ui.LazyItemContent
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PasskeyScreenHandler(
    private val mode: Int,
    private val scope: Any?,
    private val visibleState: MutableState<Any?>,
    private val holder: Any?,
    private val state: Any?,
    private val owner: Any?,
    private val aux: Any?,
    private val extra: Any?,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                val s = o as String
                // The dialog state is cleared synchronously, before the flow is even started.
                visibleState.value = null
                val u = owner as UserAccount
                val g = aux as PasskeyItem
                val i = extra as PasskeyMessageSet
                val w = holder as MutableState<Any?>
                val t = PasskeyNameSaveJob(u, g, s, i, w)
                // `state` is handed to the flow as its own holder, while `holder` is the
                // MutableState the save job writes its result into.
                val w1 = state as MutableState<Any?>
                PasskeySections.startReauthFlow(
                    scope as CoroutineScope, w1, w, i, t
                )
                return
            }

            1 -> {
                SignInScreens.submitTotpCode(
                    scope as CoroutineScope, visibleState, holder as MutableState<Any?>, state as MutableState<Any?>, owner as MutableState<Any?>, aux as AppViewModel, extra as Function2<*, *, *>
                )
                return
            }

            2 -> {
                val s = o as LazyListScope
                // Items are emitted only while `visibleState` holds true; a null or non-Boolean
                // value fails the cast.
                if (visibleState.value as Boolean) {
                    val d = (holder as InvoiceResult).lines
                    val size = d.size
                    // Selectors 25 and 26 over the same line list serve as the key and
                    // content-type functions of the items call; in this mode `scope` is cast to
                    // ModuleStrings.
                    val h0 = ItemFieldSelector(25, d)
                    val h1 = ItemFieldSelector(26, d)
                    val a = LazyItemContent(d, state, owner, aux, extra, scope as ModuleStrings, 2)
                    val a1 = composableLambdaInstance(-632812321, true, a)
                    s.items(size, h0, h1, a1)
                }
                return
            }

            else -> {
                val u = o as TaskAction
                // The state is cleared before launch, and the same MutableState is also handed to
                // the job.
                visibleState.value = null
                val c = scope as CoroutineScope
                val e = holder as TaskRepository
                val l = state as TsdTaskItem
                val y = owner as SessionState
                val a = aux as TaskService
                val b = extra as ModuleStrings
                val w = visibleState
                c.launch(block = ProcessCommandJob(u, e, l, y, a, b, c, w, null))
                return
            }
        }
    }
}
