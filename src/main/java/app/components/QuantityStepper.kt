package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.core.formatQuantity

/** A quantity between a minus and a plus button. */
@Composable
fun showQuantityStepper(quantity: Double, onMinus: () -> Unit, onPlus: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        StepperButton("\u2013", onMinus)
        Text(formatQuantity(quantity), modifier = Modifier.widthIn(min = 24.dp), style = MaterialTheme.typography.titleMedium)
        StepperButton("+", onPlus)
    }
}

@Composable
private fun StepperButton(label: String, onClick: () -> Unit) {
    // The 48dp box is the touch target; the 32dp one inside is the visible button.
    Box(modifier = Modifier.size(48.dp).clickable { onClick() }, contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier.size(32.dp).clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center,
        ) {
            Text(label, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        }
    }
}
