// Minified name of compose-foundation's RoundedCornerShapeKt: a is the CircleShape getter.
package g0

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape

object e_2 {
    fun a(): RoundedCornerShape = CircleShape
}
