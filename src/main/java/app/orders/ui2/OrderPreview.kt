/*
 * Shows the shared dialog icon without a content description, so screen readers skip it.
 */
package app.orders.ui2

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.common.AppIcons

@Composable
fun DialogIcon() {
    Icon(imageVector = AppIcons.dialogIcon(), contentDescription = null)
}
