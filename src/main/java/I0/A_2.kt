// Minified name of compose-ui-graphics' RectangleShapeKt: a is RectangleShape.
package I0

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object A_2 {
    val a: Shape = RectangleShape
}
