/*
 * Adapts the two preview screens to a plain three-argument function so that callers can hold
 * either one as a value. Kind 0 renders the journal screen and every other kind renders the sync
 * screen, each with the session state and a null print router.
 */
package app.repricing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.journal.sync.JournalScreen
import app.journal.sync.renderScreen
import app.obveren.SessionState

class PreviewFunction(
    val kind: Int,
) : Function3<SessionState, Composer, Int, Unit> {
    override fun invoke(
        ctx: SessionState,
        composer: Composer,
        changed: Int,
    ) {
        // The incoming changed flags are not forwarded; each branch passes a fixed 8 instead.
        when (kind) {
            0 -> {
                (journalScreen as ComposableLambda).invoke(
                    ctx,
                    null,
                    composer,
                    8,
                )
            }

            else -> {
                (syncScreen as ComposableLambda).invoke(
                    ctx,
                    null,
                    composer,
                    8,
                )
            }
        }
    }

    companion object {
        /**
         * Shared instances that differ only in kind.
         */
        val INFO_SECTION = PreviewFunction(0)
        val ACTION_SECTION = PreviewFunction(1)
    }
}

private val journalScreen: @Composable (SessionState, LabelPrintRouter?) -> Unit =
    { ctx, printer -> JournalScreen(ctx, printer) }

private val syncScreen: @Composable (SessionState, LabelPrintRouter?) -> Unit =
    { ctx, actions -> renderScreen(ctx, actions) }
