/*
 * Composable content for one of three action buttons: each kind builds a button whose handler gets
 * the same scope, selection, session and input state, and whose label content is picked from the
 * module strings.
 */
package app.marking

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.dispatch2.ActionButton
import app.obveren.SessionState
import app.tsd.ui.TsdContent
import app.warehouse.ModuleStrings
import app.sync3.ActionBuilder
import kotlinx.coroutines.CoroutineScope

class ScreenContent(
    private val scope: CoroutineScope,
    private val selectedState: MutableState<String?>,
    private val viewModel: SessionState,
    private val inputState: MutableState<String>,
    private val strings: ModuleStrings,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // The kind passed to DenyState matches this renderer's kind, so each handler stays
            // paired with its label.
            0 -> ActionButton(DenyState(scope, selectedState, viewModel, inputState, 0), content = TsdContent(strings, 21))
            1 -> ActionButton(DenyState(scope, selectedState, viewModel, inputState, 1), content = ActionBuilder(strings, 5))
            else -> ActionButton(DenyState(scope, selectedState, viewModel, inputState, 2), content = ActionBuilder(strings, 15))
        }
    }
}
