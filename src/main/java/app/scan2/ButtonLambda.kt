/*
 * Draws the content of list items and buttons. The variant chosen at construction picks which
 * StringBundle text invoke shows as Compose Text. The scope parameter is typed Any so this one
 * class fits both the lazy-list and the button-row call sites, and the body never reads it.
 */
package app.scan2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.ButtonIcons
import app.strings.StringBundle

/**
 * Composable content lambdas: list item texts (variants 0 and 1, receiver is the lazy item scope)
 * and button labels (other variants, receiver is the button's row scope).
 */
class ButtonLambda(
    val strings: StringBundle,
    val variant: Int,
) {
    /**
     * Variants 2 to 13 each show one plain label, and variant 8 adds an icon. Any other number,
     * negatives included, falls back to laterLabel, the same text as variant 11.
     */
    @Composable
    operator fun invoke(
        scope: Any,
    ) {
        when (variant) {
            0 -> Text(
                strings.listHeader,
                Modifier.padding(vertical = 12.dp),
            )

            // Drawing onSurface at alpha 0.6 makes the hint dimmer than the full-opacity header
            // text.
            1 -> Text(
                strings.emptyListHint,
                Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            )

            2 -> Text(strings.dismissLabel)

            3 -> Text(strings.secondaryActionLabel)

            4 -> Text(strings.confirmLabel)

            5 -> Text(strings.close)

            6 -> Text(strings.alternativeActionLabel)

            7 -> Text(strings.backLabel)

            // The icon has a null contentDescription, so accessibility services skip it and the
            // label text carries the meaning.
            8 -> {
                // Leading icon, a small gap, then the label
                Icon(ButtonIcons.leading(), contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text(strings.iconActionLabel)
            }

            9 -> Text(strings.cancel)

            10 -> Text(strings.skipLabel)

            11 -> Text(strings.laterLabel)

            12 -> Text(strings.applyLabel)

            13 -> Text(strings.outlinedActionLabel)

            else -> Text(strings.laterLabel)
        }
    }
}
