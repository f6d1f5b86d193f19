package app.quavilio

import androidx.compose.runtime.Composable

/** Composable content that renders nothing. */
val quavilioEmptyContent: @Composable () -> Unit = {}
