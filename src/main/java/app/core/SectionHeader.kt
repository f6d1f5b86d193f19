package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

/** A notice line of [text] in the [tone] colour above a screen's content. */
@Composable
fun SectionHeader(text: String, tone: Color, modifier: Modifier = Modifier) {
    MessageBanner(text, tone, modifier.testTag("tsd-notice"))
}

/** [SectionHeader] under the explicit-composer form the decompiled screens call. */
@JvmName("sectionHeaderWithComposer")
fun SectionHeader(text: String, tone: Color, modifier: Modifier, composer: Composer, changed: Int, defaults: Int) {
    (sectionHeader as ComposableLambda).invoke(text, tone, modifier, composer, 0)
}

private val sectionHeader: @Composable (String, Color, Modifier) -> Unit = { t, c, m -> SectionHeader(t, c, m) }
