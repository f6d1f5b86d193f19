/*
 * Chooses a button's content by the id given at construction: id 0 draws the progress icon with
 * its content description, and every other id shows the title text.
 */
package app.marking

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.camera.ProgressIndicatorTheme
import app.marking2.MarkingStrings

internal class ButtonContent(private val strings: MarkingStrings, private val id: Int) {
  @Composable
  operator fun invoke() {
    when (this.id) {
      0 -> Icon(ProgressIndicatorTheme.icon(), this.strings.iconDescription)
      else -> Text(this.strings.title)
    }
  }
}
