/*
 * Implements a back press as a no-argument function: the BackTarget given at construction picks
 * one layer to close. That layer is closed by resetting a shared Compose state holder, by calling
 * a close method on the activity's view model, or both. Each call closes at most one layer, and a
 * null target does nothing.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.orders.OrderSummary
import com.lanmevia.waiter.ui.BackTarget
import com.lanmevia.waiter.ui.TableView
import app.pos.PaymentDone

// Back handling: closes whatever the given target names.
class BackAction(
	private val back: BackTarget?,
	private val activity: MainActivity,
	private val payingDelegate: MutableState<OrderSummary?>,
	private val selectedDelegate: MutableState<OrderSummary?>,
	private val choosingTableDelegate: MutableState<TableView?>,
	private val showAttentionDelegate: MutableState<Boolean>,
	private val showHallDelegate: MutableState<Boolean>,
	private val scanningDelegate: MutableState<Boolean>,
	private val showVoiceKeysDelegate: MutableState<Boolean>,
	private val showSettingsDelegate: MutableState<Boolean>,
) : () -> Unit {
	override fun invoke() {
		// Each branch changes only the state of its own layer and leaves the others as they are.
		when (back) {
			BackTarget.ITEM_OPTIONS -> activity.vm.closeItemOptions()
			BackTarget.TAKING -> activity.vm.closeTaking()
			BackTarget.PAYMENT -> {
				if (activity.vm.payment.value is PaymentDone) {
					// After a finished payment, back leaves the order as well.
					payingDelegate.value = null
					selectedDelegate.value = null
					activity.vm.closeDetail()
					activity.vm.clearPayment()
				} else {
					// An unfinished payment closes only the payment screen, so the selected order
					// and its detail stay open.
					payingDelegate.value = null
					activity.vm.clearPayment()
				}
			}
			BackTarget.ORDER_DETAIL -> {
				selectedDelegate.value = null
				activity.vm.closeDetail()
			}
			BackTarget.TABLE_CHOOSER -> choosingTableDelegate.value = null
			BackTarget.ATTENTION -> showAttentionDelegate.value = false
			BackTarget.HALL -> showHallDelegate.value = false
			BackTarget.SCAN -> scanningDelegate.value = false
			BackTarget.VOICE_KEYS -> {
				// The pending key capture is cleared along with hiding the voice-key screen, so
				// none is left set once that screen closes.
				activity.pendingKeyCapture = null
				showVoiceKeysDelegate.value = false
			}
			BackTarget.SETTINGS -> showSettingsDelegate.value = false
			null -> Unit
		}
	}
}
