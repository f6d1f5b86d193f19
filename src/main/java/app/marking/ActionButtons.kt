package app.marking

import C0.l_2
import a0.h0_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import app.camera.ProgressIndicatorTheme
import app.marking2.MarkingStrings
import app.dispatch2.a6_2
import app.dispatch2.r2_2
import app.core.q5_2

internal class ActionButtons(private val strings: MarkingStrings, private val id: Int) {
  @Composable
  operator fun invoke(scope: h0_2) {
    // Id 0 shows confirm, id 1 icon plus 6-unit spacer plus action label, any other id dismiss.
    when (this.id) {
      0 -> a6_2.b(this.strings.confirmLabel)
      1 -> {
        // No description, since the label beside it names the action.
        r2_2.a(ProgressIndicatorTheme.icon(), null)
        q5_2.a(c_2.q(l_2.A, 6f))
        a6_2.b(this.strings.actionLabel)
      }
      else -> a6_2.b(this.strings.dismissLabel)
    }
  }
}
