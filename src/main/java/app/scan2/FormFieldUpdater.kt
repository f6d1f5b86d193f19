/*
 * Applies one captured string to a shared Compose state on each call, and the ordinal picks plain
 * assignment, a single-choice toggle or a toggle of set membership.
 */
package app.scan2

import androidx.compose.runtime.MutableState

internal class FormFieldUpdater(
    private val value: String,
    private val state: MutableState<Any?>,
    private val ordinal: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (ordinal) {

            0, 1, 3, 4, 5 -> {
                state.value = value
            }

            2 -> {
                // Picking the current value again clears it, so "A" followed by "A" gives "".
                state.value = if (state.value == value) "" else value
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val s = state.value as Set<String>
                state.value = if (s.contains(value)) s - value else s + value
            }
        }
    }
}
