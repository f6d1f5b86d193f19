/*
 * Renders the inside of a button, picking one of three layouts by the id fixed at construction; id
 * 1 puts the progress icon and a spacer sized 6f before the action label.
 */
package app.marking

import C0.l_2
import a0.h0_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.camera.ProgressIndicatorTheme
import app.marking2.MarkingStrings

internal class ActionButtons(private val strings: MarkingStrings, private val id: Int) {
  @Composable
  operator fun invoke(scope: h0_2) {
    // Only 0 and 1 are matched, so any other id, including negatives, shows the dismiss label.
    when (this.id) {
      0 -> Text(this.strings.confirmLabel)
      1 -> {
        Icon(ProgressIndicatorTheme.icon(), null)
        Spacer(c_2.q(l_2.A, 6f))
        Text(this.strings.actionLabel)
      }
      else -> Text(this.strings.dismissLabel)
    }
  }
}
