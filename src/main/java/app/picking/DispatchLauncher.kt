/*
 * Called with no arguments, it starts one coroutine in scope. Kinds 0 and 1 send the result of
 * owner.load(false) or owner.load(true) to callback, and any other kind passes callback itself to
 * substitutePick.
 */
package app.picking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Запускает в [scope] загрузку, выбранную по [kind], и отдаёт результат в [callback]. */
class DispatchLauncher(private val scope: CoroutineScope, private val callback: (Any?) -> Unit, private val owner: InvoiceActions, private val kind: Int) : kotlin.jvm.functions.Function0<kotlin.Unit> {
  /**
   * Returns without waiting for the launched coroutine.
   */
  override fun invoke() {
      when (this.kind) {
        0 -> this.scope.launch() {
            callback(owner.load(false))
          }
        1 -> this.scope.launch() {
            callback(owner.load(true))
          }
        else -> this.scope.launch() {
            owner.substitutePick(callback)
          }
      }
  }
}
