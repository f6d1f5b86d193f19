package status

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.orders.text.Strings2
import app.orders2.ConnectionState
import app.orders2.OrdersState

/** Top-bar status: the live connection as a coloured dot and word, and a spinner while refreshing. */
@Composable
fun StatusIndicators(orders: OrdersState, wsState: ConnectionState, os: Strings2) {
    val (color, label) = when (wsState) {
        ConnectionState.Connected -> Color(0xFF2E7D32) to os.live
        ConnectionState.AuthFailed -> MaterialTheme.colorScheme.error to os.authFailed
        ConnectionState.Connecting, ConnectionState.Disconnected -> Color(0xFF9E9E9E) to os.offline
    }
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 4.dp).testTag("status-indicators")) {
        if (orders.refreshing) CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
        Box(Modifier.padding(horizontal = 4.dp).size(8.dp).background(color, CircleShape))
        Text(label, style = MaterialTheme.typography.labelSmall)
    }
}
