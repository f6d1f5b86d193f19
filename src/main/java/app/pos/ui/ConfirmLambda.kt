package app.pos.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.locale2.HallState

/** A POS button's label by case (22: the draft sheet's discard). */
fun ConfirmLambda(s: HallState, case: Int): @Composable RowScope.() -> Unit = {
    when (case) {
        22 -> Text(s.pos.discard, color = MaterialTheme.colorScheme.error)
    }
}
