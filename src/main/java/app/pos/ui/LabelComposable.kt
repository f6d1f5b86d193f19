/*
 * Draws one of a fixed set of texts or icons from HallState, with the constructor's integer
 * picking which one. This lets a single class stand in as the content of many separate slots.
 * Indices 0 to 24 each map to one entry, and every other value, negatives included, falls through
 * to the warning text. Some indices draw identical content: 2 and 6, 8 and 9, and 14 and 18.
 */
package app.pos.ui

import A8.A3_2
import A8.W3_2
import A8.a4_2
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.locale2.HallState
import app.dispatch2.C6_2
import app.dispatch2.N0_2
import app.dispatch2.l
import app.dispatch2.w

/** Тексты и значки экрана; [index] выбирает, что рисовать. */
internal class LabelComposable(private val strings: HallState, private val index: Int) {

    @Composable
    operator fun invoke() {
        // The branch is chosen on each composition from the fixed index, so a given instance
        // always draws the same entry.
        when (index) {
            0 -> Text(text = strings.headerText)
            1 -> Text(text = strings.partySize)
            2 -> Text(text = strings.emptyText)
            3 -> Text(text = strings.guestName)
            4 -> Text(text = strings.noteText)
            5 -> Text(text = strings.infoText)
            6 -> Text(text = strings.emptyText)
            7 -> Text(text = strings.captionText)
            8 -> Text(text = strings.statusText)
            9 -> Text(text = strings.statusText)
            10 -> Text(text = strings.promptText)
            // Indices 11–13, 21 and 22 read from the nested dialog strings instead of the
            // top-level fields.
            11 -> Text(text = strings.dialog.title)
            12 -> Text(text = strings.dialog.message)
            13 -> Text(text = strings.dialog.details)
            // Icon entries pass a HallState string as the content description, so screen readers
            // announce the icon.
            14 -> Icon(imageVector = A3_2.c(), contentDescription = strings.iconDescription)
            15 -> Icon(imageVector = W3_2.b(), contentDescription = strings.actionIconDescription)
            16 -> Icon(imageVector = a4_2.b(), contentDescription = strings.actionLabel)
            17 -> Text(text = strings.actionLabel)
            18 -> Icon(imageVector = A3_2.c(), contentDescription = strings.iconDescription)
            19 -> Text(text = strings.summaryText)
            // Same icon as indices 14 and 18, but tinted with the w value read from the current
            // N0_2.a composition local.
            20 -> Icon(imageVector = A3_2.c(), contentDescription = strings.iconDescription, tint = N0_2.a.current.w)
            21 -> Text(text = strings.dialog.confirm)
            22 -> Text(text = strings.dialog.dismiss)
            23 -> Text(text = strings.footerText)
            // The error and warning texts share the 10 dp padding and the l style from C6_2.a, and
            // differ only in their text and fixed ARGB color.
            24 -> Text(text = strings.errorText, modifier = Modifier.padding(10.dp),
                color = Color(0xFF991B1B), style = C6_2.a.current.l)
            else -> Text(text = strings.warningText, modifier = Modifier.padding(10.dp),
                color = Color(0xFF92400E), style = C6_2.a.current.l)
        }
    }
}
