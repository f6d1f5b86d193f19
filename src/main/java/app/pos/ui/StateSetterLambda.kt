/*
 * Writes an incoming value into shared state, with the case index choosing the conversion: most
 * cases store the string unchanged, case 2 keeps at most 140 characters, case 4 stores an entry's
 * id and case 5 the menu item itself.
 */
package app.pos.ui

import androidx.compose.runtime.MutableState
import app.pos.CdnMenuItem
import app.pos.DraftEntry

internal class StateSetterLambda(val state: MutableState<Any?>, val caseIndex: Int) : (Any?) -> Unit {
    /**
     * An argument of the wrong type for its case throws ClassCastException.
     */
    override operator fun invoke(it: Any?) {
        when (caseIndex) {
            0 -> { state.value = it as String }
            1 -> { state.value = it as String }
            2 -> { state.value = (it as String).take(140) }
            3 -> { state.value = it as String }
            4 -> { state.value = (it as DraftEntry).id }
            5 -> { state.value = it as CdnMenuItem }
            6 -> { state.value = it as String }
            // Keeps only digits and decimal separators
            7 -> { state.value = (it as String).toCharArray().filter { c -> c.isDigit() || c == '.' || c == ',' }.joinToString("") }
            8 -> { state.value = it as String }
            else -> { state.value = it as String }
        }
    }
}
