package app.camera

import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.PlaceholderIcon

/** The marking preview's network icon (app/marking/PreviewLambda.kt); no file names its glyph: the placeholder art. */
object SearchQueries {
    fun SearchQueryPreview(): ImageVector = PlaceholderIcon
}

/** The marking preview's searching icon (app/marking/PreviewLambda.kt); no file names its glyph: the placeholder art. */
object NodeStates {
    fun ShortcutsPreview(): ImageVector = PlaceholderIcon
}
