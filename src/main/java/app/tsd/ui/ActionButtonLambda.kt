/*
 * Returns a composable lambda that shows one bundle label on a single line, chosen by variant.
 */
package app.tsd.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.i18n2.MessageBundle

// Однострочная подпись; [variant] выбирает строку.
internal fun ActionButtonLambda(strings: MessageBundle, variant: Int): @Composable () -> Unit = {
    when (variant) {
        0 -> Text(strings.headerLabel, maxLines = 1)
        // Any variant other than 0 and 1 shows the footer label.
        1 -> Text(strings.subheaderLabel, maxLines = 1)
        else -> Text(strings.footerLabel, maxLines = 1)
    }
}
