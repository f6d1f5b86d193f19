// updateChangedFlags — внутренний API Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.expiry

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.camera.MarkingUpdate
import app.camera.renderPhotoSection
import app.scan2.CameraPreview
import app.obveren.SessionState
import app.tsd.ui.PutawayAction
import kotlin.jvm.internal.Lambda

/**
 * Holds the arguments of one composable call so it can be run again through a Composer and an Int;
 * kind selects which target receives state, text and the adjusted flags.
 */
class ComposableFunctionWrapper(
    private val state: SessionState,
    private val text: String,
    private val changed: Int,
    private val kind: Int
) : Lambda<Unit>(2), Function2<Composer, Int, kotlin.Unit> {

    /** Повторный вызов composable-функции, выбранной по [kind]. */
    override fun invoke(composer: Composer, `$composition`: Int) {
        // The lowest bit of changed is set before updateChangedFlags adjusts the value, and the
        // same r goes to whichever branch runs.
        val r = updateChangedFlags(changed or 1)
        // Kinds 0 to 7 each map to a fixed target, with 1, 2 and 3 reaching the same PutawayAction
        // call; any other value, negatives included, falls through to showScanner.
        when (kind) {
            0 -> {
                TableRules.SessionBlock(state, text, composer, r)
            }
            1 -> {
                PutawayAction(state, text, composer, r)
            }
            2 -> {
                PutawayAction(state, text, composer, r)
            }
            3 -> {
                PutawayAction(state, text, composer, r)

            }
            4 -> {
                CameraPreview(state, text, composer, r)

            }
            5 -> {
                MarkingUpdate(state, text, composer, r)
            }
            6 -> {
                renderPhotoSection(state, text, composer, r)
            }
            7 -> {
                showCameraScanner(state, text, composer, r)
            }
            else -> {
                showScanner(state, text, composer, r)
            }
        }
    }
}
