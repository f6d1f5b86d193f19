package app.core

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * A label of [text] in the [tone] colour on a light band of the same colour, as wide as its text: a
 * notice above a screen's content, or a status badge beside a row's text (an expiry row's "Expired").
 */
@Composable
fun SectionHeader(text: String, tone: Color, modifier: Modifier = Modifier) {
    Surface(color = tone.copy(alpha = 0.12f), shape = MaterialTheme.shapes.small, modifier = modifier.testTag("tsd-notice")) {
        Text(text, Modifier.padding(8.dp), color = tone, style = MaterialTheme.typography.bodyMedium)
    }
}

/** [SectionHeader] under the explicit-composer form the decompiled screens call. */
@JvmName("sectionHeaderWithComposer")
fun SectionHeader(text: String, tone: Color, modifier: Modifier, composer: Composer, changed: Int, defaults: Int) {
    (sectionHeader as ComposableLambda).invoke(text, tone, modifier, composer, 0)
}

private val sectionHeader: @Composable (String, Color, Modifier) -> Unit = { t, c, m -> SectionHeader(t, c, m) }
