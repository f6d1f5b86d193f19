package app.core

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/** A handheld screen: a top bar with [title], [actions] and the optional [navigationIcon], over [content]. */
@Composable
fun ScreenScaffold(
    title: String,
    actions: @Composable RowScope.() -> Unit,
    navigationIcon: (@Composable () -> Unit)?,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = { TopAppBar(title = { Text(title) }, navigationIcon = { navigationIcon?.invoke() }, actions = actions) },
        content = content,
    )
}
