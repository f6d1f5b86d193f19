// Minified name of a material-icons accessor: b is the filled "notifications active" bell.
package A8

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.ui.graphics.vector.ImageVector

object R3_2 {
    fun b(): ImageVector = Icons.Filled.NotificationsActive
}
