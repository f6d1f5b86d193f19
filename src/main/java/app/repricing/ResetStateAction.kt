/*
 * Resets the screen's inputs in one call. The price and the checked product become null, the label
 * text becomes empty, and the message pair is cleared.
 */
package app.repricing

import androidx.compose.runtime.MutableState
import app.tsd.TsdProduct

internal class ResetStateAction(
    private val variant: Int,
    private val priceState: MutableState<String?>,
    private val checkState: MutableState<TsdProduct?>,
    private val labelState: MutableState<String>,
    private val errorState: MutableState<Pair<String, Boolean>?>,
) : () -> Unit {
    override fun invoke() {
        priceState.value = null
        checkState.value = null
        labelState.value = ""
        errorState.value = null
    }
}
