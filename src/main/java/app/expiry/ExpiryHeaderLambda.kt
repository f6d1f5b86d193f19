/*
 * Renders LocaleEntries.Header for the given session, passing null as its second argument.
 */
package app.expiry

import androidx.compose.runtime.Composable
import app.core.LocaleEntries
import app.obveren.SessionState

val ExpiryHeaderLambda: @Composable (SessionState) -> Unit = { ctx ->
    LocaleEntries.Header(ctx, null)
}
