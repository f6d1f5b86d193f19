/*
 * Composable button label chosen by fn: 0 close, 1 cancel, 2 retry, 3 skip, 4 confirm, and any
 * other value done, all taken from the bundle.
 */
package app.sync3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import app.locale.StringBundle

class TextButtonContent(private val strings: StringBundle, private val fn: Int) {
    @Composable
    operator fun RowScope.invoke() = when (fn) {
        0 -> Text(strings.close)
        1 -> Text(strings.cancel)
        2 -> Text(strings.retry)
        3 -> Text(strings.skip)
        4 -> Text(strings.confirm)
        else -> Text(strings.done)
    }
}
