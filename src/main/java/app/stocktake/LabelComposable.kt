/*
 * Shows primaryLabel for variant 0 and secondaryLabel for any other variant, with n set to count.
 */
package app.stocktake

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.inventory.LabelSet

@Composable
private fun LabelComposable(variant: Int, strings: LabelSet, count: Int) {
    val template = if (variant == 0) strings.primaryLabel else strings.secondaryLabel
    Text(LabelSet.format(template, "n" to count))
}
