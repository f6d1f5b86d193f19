package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import app.dispatch.SpacerPolicy
import app.http.Headers

@Composable
fun ScaffoldLayout(modifier: Modifier) {
    Layout(modifier = modifier, measurePolicy = SpacerPolicy)
}

/**
 * Calls action once per entry, passing the name and all its values.
 */
fun forEachEntry(headers: Headers, action: (String, List<String>) -> Unit) {
    for (entry in headers.entries()) {
        val key = entry.key
        val value = entry.value
        action(key, value)
    }
}
