package app.obveren

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import app.tsd.MoveType

/** One operation screen in the [FeedbackRegistry]: its kind, label and content. */
class ScanCategory(val kind: MoveType, val label: String?, val content: @Composable (SessionState) -> Unit) {
    constructor(kind: MoveType, label: String?, content: ComposableLambda) :
        this(kind, label, { state -> content.invoke(state, currentComposer, 0) })
}
