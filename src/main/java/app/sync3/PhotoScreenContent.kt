/*
 * Draws the moves header by passing its stored values to renderMovesHeader, together with the
 * composer it is invoked with.
 */
package app.sync3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.camera.renderMovesHeader

class PhotoScreenContent(
    private val viewModel: SessionState,
    private val session: StringBundle,
    private val cartState: ResolveFirstState,
    private val actions: FiscalServiceHolder,
    private val strings: JournalCommandException,
    private val isReadOnly: Boolean,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
    private val kind: Int
) : Function2<Composer, Int, Unit> {

    override operator fun invoke(composer: Composer, changed: Int) {
        // The flags come from the stored changedFlags with the lowest bit set, passed through
        // updateChangedFlags, not from the changed argument.
        renderMovesHeader(
            viewModel,
            session,
            cartState,
            actions,
            strings,
            isReadOnly,
            onDismiss,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
