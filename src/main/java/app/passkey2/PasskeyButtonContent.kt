package app.passkey2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** A passkey dialog button's label: [kind] 5 is the delete label, 6 and 8 the dismiss (cancel) labels. */
fun PasskeyButtonContent(strings: PasskeyMessageSet, kind: Int): @Composable RowScope.() -> Unit = {
    when (kind) {
        5 -> Text(strings.delete)
        6, 8 -> Text(strings.cancel)
    }
}
