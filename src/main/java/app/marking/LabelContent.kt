package app.marking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Подпись элемента списка, приглушённая до 70 % непрозрачности. */
@Composable
fun LazyItemScope.MarkerLabel(text: String) {
    // The colour is a copy of onSurface at alpha 0.7, so the theme value itself stays unchanged.
    Text(
        text,
        modifier = Modifier.padding(vertical = 6.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
    )
}

/** Текст внутри кнопки. */
@Composable
fun RowScope.SheetButton(text: String) {
    // The RowScope receiver limits calls to row content such as a button body.
    Text(text)
}

/** A button's text as the decompiled sheets hand it on (the case is the call site's). */
@Suppress("UNUSED_PARAMETER")
fun LabelContent(text: String, case: Int): @Composable RowScope.() -> Unit = { SheetButton(text) }
