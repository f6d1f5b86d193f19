package app.expiry

import A8.S3_2
import A8.X3_2
import A8.q3_2
import A8.r3_2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.warehouse.ModuleStrings

/**
 * Ids are positional slots, so renumbering changes what each caller shows. Several ids render
 * identical content, and any id outside 0 to 28 falls back to the same icon as slot 1.
 */
@Composable fun ContentLambda(id: Int, strings: ModuleStrings) = when (id) {
    0 -> Icon(S3_2.a(), strings.primaryIconDescription)
    1 -> Icon(r3_2.a(), strings.actionIconDescription)
    2 -> Text(strings.permissionCaption)
    3 -> Icon(S3_2.a(), strings.primaryIconDescription)
    4 -> Icon(r3_2.a(), strings.actionIconDescription)
    5 -> Icon(r3_2.a(), strings.actionIconDescription)
    6 -> Text(strings.permissionCaption)
    7 -> Icon(S3_2.a(), strings.primaryIconDescription)
    8 -> Icon(X3_2.a(), strings.secondaryIconDescription)
    9 -> Icon(r3_2.a(), strings.actionIconDescription)
    10 -> Text(strings.scanViewFinderA)
    // Ids 11 and 12 clip to one line, while id 17 shows the same caption without that limit.
    11 -> Text(strings.itemCaption, maxLines = 1)
    12 -> Text(strings.queueCaption, maxLines = 1)
    13 -> Icon(S3_2.a(), strings.primaryIconDescription)
    14 -> Icon(r3_2.a(), strings.actionIconDescription)
    15 -> Icon(r3_2.a(), strings.actionIconDescription)
    16 -> Text(strings.scanViewFinderA)
    17 -> Text(strings.itemCaption)
    18 -> Icon(r3_2.a(), strings.actionIconDescription)
    19 -> Icon(S3_2.a(), strings.primaryIconDescription)
    20 -> Icon(r3_2.a(), strings.actionIconDescription)
    21 -> Icon(q3_2.a(), strings.extraIconDescription)
    22 -> Icon(r3_2.a(), strings.actionIconDescription)
    23 -> Icon(S3_2.a(), strings.primaryIconDescription)
    24 -> Icon(r3_2.a(), strings.actionIconDescription)
    25 -> Icon(S3_2.a(), strings.primaryIconDescription)
    26 -> Icon(r3_2.a(), strings.actionIconDescription)
    27 -> Text(strings.permissionCaption)
    28 -> Icon(S3_2.a(), strings.primaryIconDescription)
    else -> Icon(r3_2.a(), strings.actionIconDescription)
}
