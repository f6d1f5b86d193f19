package app.core

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Empty space that takes what [modifier] gives it. */
@Composable
fun Filler(modifier: Modifier) = Spacer(modifier)
