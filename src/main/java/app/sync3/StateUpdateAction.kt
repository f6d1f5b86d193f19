/*
 * Applies one fixed change to a shared Compose MutableState each time it is invoked, with the
 * change chosen at construction. Depending on the branch, it steps a number, toggles a Boolean,
 * sets true, false or null, or, for 22 to 26, installs a receiving-screen state object. Branches
 * that read the current value cast it first, so the state must already hold a Number or Boolean as
 * that branch expects.
 */
package app.sync3

import androidx.compose.runtime.MutableState
import app.receiving.ReceiveClosed
import app.receiving.ReceiveIdle
import app.receiving.ReceiveScanning
import app.receiving.RecognizedInvoice
import app.receiving.SessionDraft
import app.sync2.UuidGenerator

/** Действие над состоянием экрана: [action] выбирает, как изменить [state]. */
class StateUpdateAction(
    private val state: MutableState<Any?>,
    private val action: Int,
) : () -> Unit {

    override fun invoke() {
        when (action) {
            // Number branches convert with toInt, so afterwards the state holds an Int whatever
            // numeric type it held before.
            0 -> state.value = (state.value as Number).toInt() + 1
            1 -> state.value = !(state.value as Boolean)
            2 -> state.value = !(state.value as Boolean)
            3 -> state.value = null
            4 -> state.value = true
            5 -> state.value = false
            6 -> state.value = null
            7 -> state.value = null
            8 -> state.value = null
            9 -> state.value = null
            10 -> state.value = null
            11 -> state.value = true
            12 -> state.value = false
            13 -> state.value = !(state.value as Boolean)
            14 -> state.value = !(state.value as Boolean)
            15 -> state.value = !(state.value as Boolean)
            16 -> state.value = null
            17 -> state.value = null
            18 -> state.value = true
            19 -> state.value = !(state.value as Boolean)
            20 -> {
                // количество не опускается ниже 1
                val next = (state.value as Number).toInt() - 1
                // Example: value 1 gives next 0, which is below 1, so the state stays 1, while
                // value 3 becomes 2.
                state.value = if (next >= 1) next else 1
            }
            21 -> {
                // количество не поднимается выше 99
                val next = (state.value as Number).toInt() + 1
                // Example: value 99 gives next 100, so the state is held at 99, while 50 becomes
                // 51.
                state.value = if (next > 99) 99 else next
            }
            22 -> state.value = ReceiveIdle
            23 -> state.value = ReceiveScanning
            24 -> state.value = RecognizedInvoice(null)
            // Every call builds a new draft whose id comes from UuidGenerator given the current
            // time in milliseconds, replacing whatever state was there.
            25 -> state.value = SessionDraft(UuidGenerator.generate(System.currentTimeMillis()))
            26 -> state.value = ReceiveClosed
            27 -> state.value = false
            // Any action beyond 28 or below 0, negatives included, falls to the final branch,
            // which toggles a Boolean.
            28 -> state.value = true
            else -> state.value = !(state.value as Boolean)
        }
    }
}
