package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A line of [text] in [color] on a light band of the same colour. */
@Composable
fun MessageBanner(text: String, color: Color, modifier: Modifier = Modifier) {
    Surface(color = color.copy(alpha = 0.12f), shape = MaterialTheme.shapes.small, modifier = modifier.fillMaxWidth()) {
        Text(text, Modifier.padding(8.dp), color = color, style = MaterialTheme.typography.bodyMedium)
    }
}

