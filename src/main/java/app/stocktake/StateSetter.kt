package app.stocktake

import androidx.compose.runtime.MutableState

/** A click that raises a flag in [state]; the case names the flag (29: the draft sheet's discard confirmation). */
class StateSetter(private val state: MutableState<Any?>, private val case: Int) : () -> Unit {
    override fun invoke() {
        when (case) {
            29 -> state.value = true
        }
    }
}
