package app.marking

import androidx.compose.runtime.Composable
import app.camera.ProgressIndicatorTheme
import app.marking2.MarkingStrings
import app.dispatch2.a6_2
import app.dispatch2.r2_2

internal class ButtonContent(private val strings: MarkingStrings, private val id: Int) {
  @Composable
  operator fun invoke() {
    // Id 0 draws the progress icon with its description; any other id shows the title.
    when (this.id) {
      0 -> r2_2.a(ProgressIndicatorTheme.icon(), this.strings.iconDescription)
      else -> a6_2.b(this.strings.title)
    }
  }
}
