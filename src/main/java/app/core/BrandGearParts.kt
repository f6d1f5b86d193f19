package app.core

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.passkey2.BrandGearTheme

@Composable
fun drawActionButton(onDismiss: () -> Unit, theme: BrandGearTheme) {
    TextButton(onClick = onDismiss) { Text(theme.close) }
}

@Composable
fun BrandGearTitle(theme: BrandGearTheme) {
    Text(theme.title)
}

/** The gear icon of the brand picker's button. */
@Composable
fun drawLabeledText(theme: BrandGearTheme) {
    Icon(Icons.Filled.Settings, contentDescription = theme.gearLabel)
}
