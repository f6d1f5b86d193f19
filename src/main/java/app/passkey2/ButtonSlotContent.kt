/*
 * Shows one of the owner's three labels as button text, picked by variant: 0 is confirm, 1 is
 * dismiss, 2 is alternate, and any other value falls back to dismiss.
 */
package app.passkey2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class ButtonSlotContent(
    private val variant: Int,
    private val owner: ItemDto,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (variant) {
            0 -> Text(owner.confirmLabel)
            1 -> Text(owner.dismissLabel)
            2 -> Text(owner.alternateLabel)
            else -> Text(owner.dismissLabel)
        }
    }
}
