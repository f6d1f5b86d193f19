/*
 * Composable showing one text button chosen by `variant`: 0 pairs StateToggleLambda code 9 with
 * label 6, and any other value pairs code 11 with label 8. Because the handler is remembered
 * without keys, it keeps the `state` from the first composition.
 */
package app.passkey2

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.audio.flow.StateToggleLambda

@Composable
fun PasskeyContentHost(variant: Int, visible: PasskeyMessageSet, state: MutableState<Any?>) {
    if (variant == 0) {
        val cb = remember { StateToggleLambda(state, 9) }
        TextButton(onClick = cb as () -> Unit, content = PasskeyButtonContent(visible, 6))
    } else {
        val cb = remember { StateToggleLambda(state, 11) }
        TextButton(onClick = cb as () -> Unit, content = PasskeyButtonContent(visible, 8))
    }
}
