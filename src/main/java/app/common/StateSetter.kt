package app.common

import androidx.compose.runtime.MutableState

/**
 * The value-change callback of a field or toggle: stores what it receives in [state]. Case 7 (a
 * price field) keeps only digits and decimal separators.
 */
class StateSetter(private val state: MutableState<*>, private val case: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        (state as MutableState<Any?>).value = when (case) {
            7 -> (value as String).filter { it.isDigit() || it == '.' || it == ',' }
            else -> value
        }
    }
}
