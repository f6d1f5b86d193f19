package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A one-line notice strip: [text] in [color] on a light tint of it. */
@Composable
fun StatusBanner(text: String, color: Color, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier.fillMaxWidth().background(color.copy(alpha = 0.12f), RoundedCornerShape(6.dp)).padding(horizontal = 10.dp, vertical = 6.dp),
        color = color,
    )
}
