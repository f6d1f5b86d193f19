/*
 * Renders one button chosen by the case index: cases 0 and 1 show a text button, case 2 shows an
 * icon button only while the text is non-empty, and any other index shows a text button wired to
 * an InsertOperationBlock handler.
 */
package app.pos.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.locale2.HallState
import app.stocktake.StateSetter

internal class DraftSectionContent(val caseIndex: Int, val textState: MutableState<String>, val resources: HallState) {
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> {
                // remember keeps one click handler instance across recompositions instead of
                // building a new object on every pass.
                TextButton(onClick = remember { StateSetter(textState, 12) }, content = ConfirmLambda(resources, 2))
            }
            1 -> {
                TextButton(onClick = remember { StateSetter(textState, 14) }, content = ConfirmLambda(resources, 3))
            }
            2 -> {
                // With empty text nothing is drawn for this case, so the button appears only after
                // something has been entered.
                if (textState.value.isNotEmpty()) {
                    IconButton(onClick = remember { StateSetter(textState, 25) }, content = LabelComposable(resources, 18))
                }
            }
            else -> {
                TextButton(onClick = remember { InsertOperationBlock(textState, 1) }, content = ConfirmLambda(resources, 24))
            }
        }
    }
}
