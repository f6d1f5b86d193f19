package states

import androidx.compose.runtime.MutableState

/** Writes a flag into a state (the toggle lambdas' setter). */
object BooleanStates {
    fun assign(state: MutableState<Any?>, value: Boolean) {
        state.value = value
    }
}
