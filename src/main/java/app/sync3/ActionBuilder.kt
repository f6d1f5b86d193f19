/*
 * Turns an integer variant into the composable content for a button or list item, with every label
 * taken from the given ModuleStrings. actionContent does not draw anything itself: it returns a
 * lambda that the caller runs later inside its own scope. The receiver type is Any, so one lambda
 * fits a RowScope or a LazyItemScope alike. Many variants share a branch and produce the same
 * content.
 */
package app.sync3

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.core.Gap
import app.icons.PlaceholderIcon
import app.scan2.SectionHeader
import app.warehouse.ModuleStrings

/**
 * Content of the buttons and list items of the screens, picked by [variant].
 * Button variants run in a RowScope, list item variants (4, 12, 24, 25, 26) in a LazyItemScope.
 */
fun actionContent(strings: ModuleStrings, variant: Int): @Composable Any.() -> Unit = {
    when (variant) {
        // Every number from 0 to 28 has a branch, so only values outside that range, such as 29 or
        // -1, reach the else label.
        0, 9, 10 -> Text(strings.buttonLabel)
        1, 28 -> Text(strings.confirmLabel)
        2, 19, 20, 27 -> Text(strings.dismissLabel)
        // The icon is fixed at 18dp, with a 4dp gap before the label.
        3, 11 -> {
            Icon(PlaceholderIcon, contentDescription = null, modifier = Modifier.size(18.dp))
            Gap(Modifier.width(4.dp))
            Text(strings.iconButtonLabel)
        }
        // The 0.6 alpha on onSurface mutes the hint, and the 16dp padding applies on every side.
        4, 12 -> Text(
            strings.listHint,
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        )
        5, 15 -> Text(strings.dialogConfirmLabel)
        6, 16 -> Text(strings.dialogDismissLabel)
        7, 13 -> Text(strings.outlinedActionLabel)
        8, 14 -> Text(strings.filledActionLabel)
        17 -> Text(strings.acceptLabel)
        18 -> Text(strings.rejectLabel)
        21 -> Text(strings.textActionLabel)
        // maxLines = 1 with an ellipsis keeps a long label on one line beside the icon.
        22 -> {
            Icon(PlaceholderIcon, contentDescription = null)
            Gap(Modifier.size(6.dp))
            Text(strings.iconOutlinedLabel, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
        23 -> {
            Icon(Icons.Filled.Assignment, contentDescription = null)
            Gap(Modifier.size(6.dp))
            Text(strings.assignmentLabel)
        }
        24 -> SectionHeader(strings.sectionTitle)
        25 -> SectionHeader(strings.otherSectionTitle)
        // Unlike the hint in variant 4, this text is padded only horizontally, and its test tag
        // lets UI tests find it.
        26 -> Text(
            strings.mySessionsTitle,
            modifier = Modifier.padding(horizontal = 16.dp).testTag("tsd-my-sessions"),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        )
        else -> Text(strings.textButtonLabel)
    }
}
