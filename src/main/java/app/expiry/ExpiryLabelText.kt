package app.expiry

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.batches.BatchesStrings

/**
 * Count caption: [variant] 0 fills the `n` placeholder with the sum of all counts,
 * 1–3 with a single count each.
 */
fun ExpiryLabelText(strings: BatchesStrings, counts: UrgencyCounts, variant: Int): @Composable () -> Unit = {
    when (variant) {
        // Plain Int addition: counts 2, 5 and 1 give n = 8. A sum past Int.MAX_VALUE wraps.
        0 -> Text(
            BatchesStrings.fillPlaceholders(
                strings.filterAll,
                "n" to (counts.expired + counts.today + counts.soon),
            )
        )
        1 -> Text(BatchesStrings.fillPlaceholders(strings.filterExpired, "n" to counts.expired))
        // Variant 3 and any other value fall through to the on-hold label.
        2 -> Text(BatchesStrings.fillPlaceholders(strings.filterToday, "n" to counts.today))
        else -> Text(BatchesStrings.fillPlaceholders(strings.filterSoon, "n" to counts.soon))
    }
}
