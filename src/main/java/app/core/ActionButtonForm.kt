package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

/** [ActionButton] under the explicit-composer form the decompiled screens call. */
fun ActionButton(busy: Boolean, enabled: Boolean, onClick: () -> Unit, label: String, modifier: Modifier, composer: Composer, changed: Int) {
    (actionButton as ComposableLambda).invoke(busy, enabled, onClick, label, modifier, composer, 0)
}

private val actionButton: @Composable (Boolean, Boolean, () -> Unit, String, Modifier) -> Unit =
    { busy, enabled, onClick, label, modifier -> ActionButton(busy, enabled, onClick, label, modifier) }
