/*
 * Picks, by an integer variant, which composable content to render for a pick controller, each
 * bound to an action on a shared string state.
 */
package app.marking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.quavilio.PairingScreenContent
import app.scan2.StateSetterAction
import app.scan2.SubtaskInputActions
import app.pick.PickController
import app.dispatch2.S1_2

class ContentLambda(
    private val variant: Int,
    private val state: MutableState<String>,
    private val client: PickController,
) {
    /**
     * Variant 2 here means Content always takes the else branch.
     */
    constructor(client: PickController, state: MutableState<String>) : this(2, state, client)

    @Composable
    fun Content() {
        when (variant) {
            // remember keeps one StateSetterAction across recompositions; variant 1 differs only
            // in the numbers passed.
            0 -> S1_2.o(remember { StateSetterAction(state, 18) }) {
                PickButtonContent(client, 0)
            }
            1 -> S1_2.o(remember { StateSetterAction(state, 20) }) {
                PickButtonContent(client, 1)
            }
            else -> S1_2.g(
                SubtaskInputActions(2, state, client),
                Modifier.testTag("tsd-pick-code-add"),
            ) {
                PairingScreenContent(client, 4)
            }
        }
    }
}
