/*
 * Shows one text from QuavilioStrings, chosen by an integer kind.
 */
package app.quavilio

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.quavilio2.QuavilioStrings

@Composable private fun ScreenContent(kind: Int, owner: QuavilioStrings) {
    when (kind) {
        0 -> Text(owner.title)
        1 -> Text(owner.subtitle)
        2 -> Text(owner.label)
        3 -> Text(owner.hint)
        4 -> Text(owner.action)
        5 -> Text(owner.error)
        6 -> Text(owner.empty)
        7 -> Text(owner.caption)
        else -> Text(owner.empty)
    }
}
