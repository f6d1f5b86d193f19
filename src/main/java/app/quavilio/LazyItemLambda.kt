/*
 * Renders one action button inside a lazy list item, chosen by kind: 0 gives a reject button that
 * is disabled while a send is running, and any other value gives the write-off send button.
 */
package app.quavilio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.core.ActionButton
import app.quavilio2.QuavilioStrings

@Composable
internal fun LazyItemScope.LazyItemLambda(
    kind: Int,
    state: QuavilioUiState,
    nav: QuavilioStrings,
    callbacks: MutableState<*>
) = when (kind) {
    // remember keeps each click handler across recompositions, and the write-off label fills n
    // with the entry count, so three entries give n = 3.
    0 ->
        Button(
            onClick = remember { feature(callbacks, 8) },
            modifier = Modifier.testTag("tsd-quavilio-reject"),
            enabled = !state.sending,
        ) {
            ButtonSlotLambda(labels = nav, caseIndex = 7)
        }
    else ->
        ActionButton(
            state.sending,
            true,
            remember { feature(callbacks, 12) },
            QuavilioStrings.format(nav.sendWriteOffsLabel, "n" to state.writeoff.size),
            Modifier.testTag("tsd-quavilio-writeoff-send"),
        )
}
