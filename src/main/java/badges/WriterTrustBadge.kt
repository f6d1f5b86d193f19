package badges

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.auth2.TrustVerdict
import app.orders.text.Strings2

/**
 * Marks an account whose writes on the owner's behalf are not trusted: privileged writes are
 * refused for it. Nothing shows for any other verdict or while it is unknown.
 */
@Composable
fun WriterTrustBadge(verdict: TrustVerdict?, os: Strings2) {
    if (verdict != TrustVerdict.STAFF_UNTRUSTED) return
    Icon(
        Icons.Filled.Warning,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.error,
        modifier = Modifier.size(14.dp).testTag("writer-untrusted"),
    )
}
