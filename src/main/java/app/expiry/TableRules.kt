package app.expiry

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.NavigationController

/** Rows of the expiry screen. */
object TableRules {
    /** A line of [text] with a [label] button at its end that runs [onClick]. */
    @Composable
    fun LabeledAction(text: String, label: String, onClick: NavigationController) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text, Modifier.weight(1f))
            TextButton(onClick = onClick) { Text(label) }
        }
    }

    /** [LabeledAction] under the explicit-composer form the decompiled screens call. */
    @JvmName("labeledActionWithComposer")
    fun LabeledAction(text: String, label: String, onClick: NavigationController, composer: Composer, changed: Int) {
        (labeledAction as ComposableLambda).invoke(text, label, onClick, composer, 0)
    }

    private val labeledAction: @Composable (String, String, NavigationController) -> Unit = { t, l, a -> LabeledAction(t, l, a) }
}
