/*
 * Action with no arguments that publishes a title and list pair into shared state: kind 0 pairs
 * the formatted missing title with counts.missing, and any other kind pairs the extra title with
 * counts.extra.
 */
package app.marking

import androidx.compose.runtime.MutableState
import app.marking2.MarkingStrings
import kotlin.jvm.internal.Lambda

/** Открывает список недостающих (kind 0) или лишних элементов с заголовком-счётчиком. */
internal class CountLabelLambda(
    private val strings: MarkingStrings, private val counts: app.camera.ReconcileSummary,
    private val barcodeListener: MutableState<Any?>, private val kind: Int,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (kind) {
            // Each call replaces the state's previous value with a fresh pair.
            0 -> barcodeListener.value =
                MarkingStrings.format(strings.missingTitle, "n" to counts.missing.size) to counts.missing
            else -> barcodeListener.value =
                MarkingStrings.format(strings.extraTitle, "n" to counts.extra.size) to counts.extra
        }
    }
}
