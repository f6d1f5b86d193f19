// Minified name of a material-icons accessor: g is the filled "check circle".
package A8

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.ui.graphics.vector.ImageVector

object x3_2 {
    fun g(): ImageVector = Icons.Filled.CheckCircle
}
