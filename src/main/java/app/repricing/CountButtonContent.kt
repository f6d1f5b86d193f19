/*
 * Shows a count button's caption as a Compose Text inside a RowScope. It picks one of three label
 * templates by variant and fills the template's "n" placeholder with the number of entries.
 */
package app.repricing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.pricing.PricingStrings

internal class CountButtonContent(
    private val variant: Int,
    private val strings: PricingStrings,
    private val items: List<PriceEntry>,
) {
    @Composable
    fun RowScope.content() {
        Text(
            PricingStrings.format(
                when (variant) {
                    // Only 0 and 1 select their own templates, so any other variant, such as 2 or
                    // -1, falls through to countAllButtonLabel.
                    0 -> strings.countButtonLabel
                    1 -> strings.outlinedCountButtonLabel
                    else -> strings.countAllButtonLabel
                },
                "n" to items.size,
            ),
        )
    }
}
