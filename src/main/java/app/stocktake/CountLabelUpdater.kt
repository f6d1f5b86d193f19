/*
 * Sends the counts through the repository and shows the returned number in countLabel as n, with
 * the flag set to false.
 */
package app.stocktake

import androidx.compose.runtime.MutableState
import app.inventory.LabelSet

internal class CountLabelUpdater(
    private val processor: StocktakeRepository,
    private val strings: LabelSet,
    private val labelState: MutableState<Pair<String, Boolean>>,
) {
    suspend fun update() {
        val n = processor.sendCounts().toInt()
        labelState.value = Pair(LabelSet.format(strings.countLabel, "n" to n), false)
    }
}
