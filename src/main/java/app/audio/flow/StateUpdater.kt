package app.audio.flow

import android.content.res.Configuration
import androidx.compose.runtime.MutableState
import app.picking.PickingStep
import app.sync3.MoveSessionMeta
import app.sync3.Setup
import app.tsd.TsdProduct
import app.tsd.TsdWarehouse

/**
 * Handler bound to one [state]; [kind] selects what is done with the incoming value.
 * Most kinds write the value into [state] and return [Unit]; a few only read [state] and return a result.
 */
class StateUpdater<T : Any?>(
    private val state: MutableState<T>,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Only the `value as ...` casts are checked, so a value of the wrong type for its kind throws
     * ClassCastException; `as T` itself is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> { state.value = (value as String).take(400) as T }
        1 -> { state.value = value as String as T }
        2 -> { state.value = value as String as T }
        3 -> { state.value = (value as String).uppercase() as T }
        4 -> { state.value = value as String as T }
        5 -> { state.value = value as Boolean as T }
        // Stores a copy, so later changes to the passed Configuration do not reach the state.
        6 -> { state.value = Configuration(value as Configuration) as T }
        7 -> {
            val key = value as String
            // Read-only lookup; an absent key returns null.
            val map = state.value as Map<String, String>
            map[key]
        }
        8 -> { state.value = value as String as T }
        9 -> { state.value = value as String as T }
        10 -> { state.value = value as String as T }
        11 -> { state.value = value as String as T }
        12 -> { state.value = (value as String).take(100) as T }
        13 -> { state.value = value as String as T }
        14 -> { state.value = (value as String).take(100) as T }
        // Trimming comes before the 64-character cut, so surrounding whitespace does not use up
        // the limit.
        15 -> { state.value = (value as String).trim().take(64) as T }
        16 -> { state.value = (value as String).take(200) as T }
        17 -> {
            val raw = value as String
            // Keep only digits and decimal separators.
            state.value = (buildString {
                // Filtering happens before the cut, so the 12 counts only kept characters:
                // "12a3,4x" becomes "123,4". Several separators can remain.
                for (c in raw) if (c.isDigit() || c == '.' || c == ',') append(c)
            }.take(12)) as T
        }
        18 -> { state.value = value as String as T }
        // Returns a copy of the given meta carrying the current text; state itself is not changed.
        19 -> { (value as MoveSessionMeta).copy(plan = state.value as String) }
        20 -> { state.value = value as String as T }
        21 -> { state.value = value as String as T }
        // Replaces only counterpart; state must already hold a Setup.
        22 -> { state.value = (state.value as Setup).copy(counterpart = value as TsdWarehouse) as T }
        23 -> {
            val code = value as String
            val snapshot = state.value as Map<String, TsdProduct>
            snapshot[code]?.name ?: Ta.m_2.R(code, "?")
        }
        24 -> {
            val code = value as String
            val snapshot = state.value as Map<String, TsdProduct>
            snapshot[code]?.price
        }
        25 -> {
            val code = value as String
            val snapshot = state.value as Map<String, TsdProduct>
            // Unlike kind 23, a missing code or null name yields null rather than a fallback.
            snapshot[code]?.name
        }
        // Sets a semantics property from the current text when it is not blank.
        26 -> {
            val receiver = value as c1.w_2
            if (!(state.value as String).isBlank()) {
                val text = state.value as String
                (receiver as c1.k).i(c1.r_2.D, text)
            }
            Unit
        }
        27 -> { state.value = H0.c_2(U0.b0_2.d(value as U0.t_2).a()) as T }
        28 -> { state.value = value as String as T }
        else -> { state.value = value as PickingStep as T }
    }
}
