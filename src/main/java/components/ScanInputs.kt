package components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.obveren.SessionState
import app.receiving2.MessageBundle
import app.tsd.ui.ScanInputRow

/**
 * Manual code and count entry of the receiving screen, and the switch that adds each scan at once.
 * Input is off while [busy] or when not [enabled].
 */
@Composable
fun ScanInputs(
    ctx: SessionState,
    strings: MessageBundle,
    code: String,
    onCode: (String) -> Unit,
    count: String,
    onCount: (String) -> Unit,
    enabled: Boolean,
    busy: Boolean,
    autoAdd: Boolean,
    onAutoAdd: (Boolean) -> Unit,
) {
    ScanInputRow(ctx, busy || !enabled, true, code, onCode, count, onCount)
    Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(autoAdd, onAutoAdd, Modifier.testTag("tsd-receiving-auto-add"), enabled = enabled && !busy)
        Text(strings.autoAdd)
    }
}
