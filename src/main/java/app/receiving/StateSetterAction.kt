/*
 * A callable that writes one fixed value into state, chosen by kind, so one class can serve many
 * handlers. Kinds 0 to 2 set a DiffMode, 28 and every other number set a CountMode, and the rest
 * set a Boolean or null.
 */
package app.receiving

import app.stocktake.CountMode

/** Выставляет значение состояния по номеру действия. */
class StateSetterAction(
    private val state: MutableState2<Any?>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> state.value = DiffMode.LINES
            1 -> state.value = DiffMode.PLAN
            2 -> state.value = DiffMode.DIFF
            3 -> state.value = true
            4 -> state.value = null
            5 -> state.value = false
            6 -> state.value = false
            // Kinds 7 and 21 toggle the current value, so state must already hold a non-null
            // Boolean, or the cast throws.
            7 -> state.value = !(state.value as Boolean)
            8 -> state.value = true
            9 -> state.value = false
            10 -> state.value = false
            11 -> state.value = true
            12 -> state.value = true
            13 -> state.value = false
            14 -> state.value = false
            15 -> state.value = false
            16 -> state.value = false
            17 -> state.value = false
            18 -> state.value = false
            19 -> state.value = null
            20 -> state.value = true
            21 -> state.value = !(state.value as Boolean)
            22 -> state.value = false
            23 -> state.value = false
            24 -> state.value = false
            25 -> state.value = false
            26 -> state.value = true
            27 -> state.value = true
            // Any kind outside 0 to 28, including negatives, reaches the else branch and sets
            // REMAINING.
            28 -> state.value = CountMode.COUNT
            else -> state.value = CountMode.REMAINING
        }
    }
}
