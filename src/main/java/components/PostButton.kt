package components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The post button: a spinner while posting is [busy]; posting needs a connection ([online]). */
@Composable
fun PostButton(busy: Boolean, online: Boolean, onPost: () -> Unit, label: String, modifier: Modifier = Modifier) {
    Button(onClick = onPost, modifier = modifier, enabled = online && !busy) {
        if (busy) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text(label)
    }
}
