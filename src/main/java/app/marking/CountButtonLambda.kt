/*
 * Composes a row button's label: kind 0 shows the missing-items title and colour, and any other
 * kind shows the extra-items title and colour, each counted from the reconcile summary.
 */
package app.marking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.lambdas.ColorPalette
import app.marking2.MarkingStrings
import kotlin.jvm.internal.Lambda

/** Подпись кнопки со счётчиком недостающих (kind 0) или лишних элементов. */
internal class CountButtonLambda(
    private val strings: MarkingStrings, private val counts: app.camera.ReconcileSummary, private val kind: Int,
) : Lambda<Unit>(3), Function3<RowScope, Composer?, Int, Unit> {
    /**
     * A null composer throws at the !! before the label is composed.
     */
    override operator fun invoke(scope: RowScope, composer: Composer?, changed: Int) {
        val label: @Composable () -> Unit = { when (kind) {
            // The size of the chosen list fills the n placeholder, so three missing entries give
            // missingTitle formatted with n = 3.
            0 -> Text(
                MarkingStrings.format(strings.missingTitle, "n" to counts.missing.size),
                color = ColorPalette.missingCount,
            )
            else -> Text(
                MarkingStrings.format(strings.extraTitle, "n" to counts.extra.size),
                color = ColorPalette.extraCount,
            )
        } }
        (label as ComposableLambda).invoke(composer!!, changed)
    }
}
