/*
 * Chooses the app's Material 3 color scheme from the system night-mode setting and wraps the given
 * content in a MaterialTheme with it.
 */
package com.lanmevia.waiter.ui.theme

import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Dark palette with light text on dark slate backgrounds. Only these roles are set; the rest keep
 * darkColorScheme defaults.
 */
private val Dark = darkColorScheme(
    primary = Color(0xFF10B981),
    onPrimary = Color.White,
    secondary = Color(0xFF60A5FA),
    background = Color(0xFF0F172A),
    onBackground = Color(0xFFE5E7EB),
    surface = Color(0xFF1F2937),
    onSurface = Color(0xFFE5E7EB),
    error = Color(0xFFEF4444),
)

private val Light = lightColorScheme(
    primary = Color(0xFF059669),
    onPrimary = Color.White,
    secondary = Color(0xFF2563EB),
    background = Color(0xFFF9FAFB),
    onBackground = Color(0xFF111827),
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF111827),
    error = Color(0xFFDC2626),
)

@Composable
fun LanmeviaWaiterTheme(content: @Composable () -> Unit) {
    // Masking uiMode keeps only the night bits. Both NIGHT_NO and NIGHT_UNDEFINED fall through to
    // the Light scheme.
    val isDark = (LocalConfiguration.current.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    
    MaterialTheme(
        colorScheme = if (isDark) Dark else Light,
        content = content,
    )
}
