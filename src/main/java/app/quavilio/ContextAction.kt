package app.quavilio

import androidx.compose.runtime.Composable
import app.obveren.SessionState

/** Composable content that shows the QUAVILIO screen for the given context. */
val quavilioScreenContent: @Composable (SessionState) -> Unit = { ctx -> BridgeScreen(ctx) }
