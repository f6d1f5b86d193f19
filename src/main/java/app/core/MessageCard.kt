package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** A card with [title] over [message]; tapping it runs [onAction]. */
@Composable
fun MessageCard(title: String, message: String, onAction: () -> Unit) {
    Card(onClick = onAction, modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("tsd-message-card")) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(message, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** [MessageCard] under the explicit-composer form the decompiled screens call. */
@JvmName("messageCardWithComposer")
fun MessageCard(title: String, message: String, onAction: () -> Any?, composer: Composer, changed: Int) {
    (messageCard as ComposableLambda).invoke(title, message, { onAction(); Unit }, composer, 0)
}

private val messageCard: @Composable (String, String, () -> Unit) -> Unit = { t, m, a -> MessageCard(t, m, a) }
