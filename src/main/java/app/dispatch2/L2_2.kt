package app.dispatch2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.locale2.HallState
import app.pos.DraftEntry

/** A POS text slot by case (23: the draft sheet's "removed" notice for the line in [value]). */
fun L2_2(s: HallState, case: Int, value: Any?): @Composable () -> Unit = {
    when (case) {
        23 -> Text(s.pos.removed.replace("{name}", (value as DraftEntry).name))
    }
}
