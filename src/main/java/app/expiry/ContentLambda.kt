/*
 * Picks one composable, an icon or a text label, for an integer id, taking every description and
 * caption from the given ModuleStrings. Ids 0 to 28 each have a fixed choice, and many ids repeat
 * the same content.
 */
package app.expiry

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.icons.PlaceholderIcon
import app.warehouse.ModuleStrings

/**
 * Any id outside 0 to 28, negatives included, falls to the else branch and shows the placeholder
 * icon with the action description, as ids 1, 4 and 5 do.
 */
@Composable fun ContentLambda(id: Int, strings: ModuleStrings) = when (id) {
    0 -> Icon(PlaceholderIcon, strings.primaryIconDescription)
    1 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    2 -> Text(strings.permissionCaption)
    3 -> Icon(PlaceholderIcon, strings.primaryIconDescription)
    4 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    5 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    6 -> Text(strings.permissionCaption)
    7 -> Icon(PlaceholderIcon, strings.primaryIconDescription)
    8 -> Icon(PlaceholderIcon, strings.secondaryIconDescription)
    9 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    10 -> Text(strings.scanViewFinderA)
    // Ids 11 and 12 clip their caption to one line; id 17 shows the same item caption as 11 but
    // may wrap.
    11 -> Text(strings.itemCaption, maxLines = 1)
    12 -> Text(strings.queueCaption, maxLines = 1)
    13 -> Icon(PlaceholderIcon, strings.primaryIconDescription)
    14 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    15 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    16 -> Text(strings.scanViewFinderA)
    17 -> Text(strings.itemCaption)
    18 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    19 -> Icon(PlaceholderIcon, strings.primaryIconDescription)
    20 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    // Id 21 is the only branch that draws the built-in Add icon instead of the placeholder.
    21 -> Icon(Icons.Filled.Add, strings.extraIconDescription)
    22 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    23 -> Icon(PlaceholderIcon, strings.primaryIconDescription)
    24 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    25 -> Icon(PlaceholderIcon, strings.primaryIconDescription)
    26 -> Icon(PlaceholderIcon, strings.actionIconDescription)
    27 -> Text(strings.permissionCaption)
    28 -> Icon(PlaceholderIcon, strings.primaryIconDescription)
    else -> Icon(PlaceholderIcon, strings.actionIconDescription)
}
