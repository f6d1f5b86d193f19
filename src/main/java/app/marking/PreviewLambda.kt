/*
 * Composes preview content on the given composer and chooses by kind between a text label and an
 * icon with a description string. Any kind not listed falls back to the ready text.
 */
package app.marking

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.camera.NodeStates
import app.camera.SearchQueries
import app.strings.AppStrings
import kotlin.jvm.internal.Lambda
import q0.content

/** Содержимое превью: текст или иконка с подписью, в зависимости от kind. */
internal class PreviewLambda(
    private val strings: AppStrings, private val kind: Int,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override operator fun invoke(c: Composer?, iv: Int) = c!!.content {
        when (kind) {
            // Several kinds share one output. For example, kind 21 shows the same marking text as
            // kind 0, and kinds 4 and 18 match the fallback.
            0, 5, 21, 26 -> Text(strings.updMarking)
            1, 6, 22, 27 -> Text(strings.updIdle)
            2, 8, 10, 12, 19, 24 -> Icon(SearchQueries.SearchQueryPreview(), strings.updNetwork)
            3, 9, 11, 13, 14, 15, 17, 20, 25 -> Icon(NodeStates.ShortcutsPreview(), strings.searching)
            4, 18 -> Text(strings.ready)
            7, 16, 23, 28 -> Text(strings.updProgress)
            else -> Text(strings.ready)
        }
    }
}
