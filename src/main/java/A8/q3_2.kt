// Minified name of a material-icons accessor: a is the filled "add".
package A8

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.vector.ImageVector

object q3_2 {
    fun a(): ImageVector = Icons.Filled.Add
}
