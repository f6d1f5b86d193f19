/*
 * Supplies a childless layout whose only content comes from its modifier, and a helper that passes
 * each header name with its list of values to a callback.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Spacer
import aws.smithy.kotlin.runtime.http.Headers

@Composable
fun ScaffoldLayout(modifier: Modifier) {
    // A childless layout that takes the constraints' minimum size.
    Spacer(modifier)
}

fun forEachEntry(headers: Headers, action: (String, List<String>) -> Unit) {
    for (entry in headers.entries()) {
        val key = entry.key
        val value = entry.value
        action(key, value)
    }
}
