package app.core

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

/** Empty space of the size [modifier] gives, between the items of a row or column. */
@Composable
fun Gap(modifier: Modifier) = Spacer(modifier)

/** [Gap] under the explicit-composer form the decompiled screens call. */
fun Gap(modifier: Modifier, composer: Composer) = (gap as ComposableLambda).invoke(modifier, composer, 0)

private val gap: @Composable (Modifier) -> Unit = { Gap(it) }
