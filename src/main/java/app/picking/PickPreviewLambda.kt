/*
 * Returns a composable that shows one caption or icon from strings, chosen by index: 4 shows the
 * action icon, and any index outside 0 to 5 falls back to the cancel text, as 3 does.
 */
package app.picking

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.camera.actionIcon
import app.picking2.MessageSet

/** Подписи и иконка экрана задания; index выбирает, что показать. */
private fun PickPreviewLambda(strings: MessageSet, index: Int): @Composable () -> Unit = {
    when (index) {
        0 -> Text(strings.headerText)
        1 -> Text(strings.subheaderText)
        2 -> Text(strings.actionText)
        3 -> Text(strings.cancelText)
        4 -> Icon(actionIcon(), strings.iconDescription)
        5 -> Text(strings.confirmText)
        else -> Text(strings.cancelText)
    }
}
