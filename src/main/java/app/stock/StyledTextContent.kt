/*
 * Shows one string from the table as plain Text, chosen by position.
 */
package app.stock

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.i18n.StringTable

@Composable
fun StyledTextContent(
    index: Int,
    styles: StringTable,
) {
    // Indices 0 through 9 map to fixed entries, and any other value, such as -1 or 11, falls back
    // to close.
    val copy =
        when (index) {
            0 -> styles.screenTitle
            1 -> styles.subtitle
            2 -> styles.primaryAction
            3 -> styles.secondaryAction
            4 -> styles.confirm
            5 -> styles.dismiss
            6 -> styles.emptyHint
            7 -> styles.loadingHint
            8 -> styles.errorHint
            9 -> styles.retry
            else -> styles.close
        }
    Text(copy)
}
