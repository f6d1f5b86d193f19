package app.obveren

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Text button that runs [onClick] and draws [label] as its content. */
internal fun legacyToolbarTrailingActions(
    onClick: () -> Unit,
    label: @Composable RowScope.() -> Unit,
): @Composable () -> Unit = {
    TextButton(onClick = onClick, content = label)
}
