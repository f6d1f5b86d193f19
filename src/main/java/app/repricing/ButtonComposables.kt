/*
 * Builds composable lambdas that render text from a MessageBundle. The RowScope lambdas fill the
 * content slots of Button, OutlinedButton and TextButton, and the LazyItemScope lambdas serve as
 * list item bodies. Each factory captures the bundle, and the label is read inside the lambda when
 * it composes.
 */
package app.repricing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pricing.MessageBundle

// Content slots for the screen's Button, OutlinedButton and TextButton calls.
fun primaryActionContent(labels: MessageBundle): @Composable RowScope.() -> Unit = {
    Text(labels.primaryAction)
}

/**
 * Works like the primary factory but with a different label, so any RowScope button can take it as
 * its content.
 */
fun secondaryActionContent(labels: MessageBundle): @Composable RowScope.() -> Unit = {
    Text(labels.secondaryAction)
}

fun cancelActionContent(labels: MessageBundle): @Composable RowScope.() -> Unit = {
    Text(labels.cancelAction)
}

fun closeActionContent(labels: MessageBundle): @Composable RowScope.() -> Unit = {
    Text(labels.closeAction)
}

fun retryActionContent(labels: MessageBundle): @Composable RowScope.() -> Unit = {
    Text(labels.retryAction)
}

fun confirmActionContent(labels: MessageBundle): @Composable RowScope.() -> Unit = {
    Text(labels.confirmAction)
}

fun submitActionContent(labels: MessageBundle): @Composable RowScope.() -> Unit = {
    Text(labels.submitAction)
}

fun dismissActionContent(labels: MessageBundle): @Composable RowScope.() -> Unit = {
    Text(labels.dismissAction)
}

// Dimmed hint rows shown as list items.
fun pendingHintItem(labels: MessageBundle): @Composable LazyItemScope.() -> Unit = {
    Text(
        labels.pendingHint,
        modifier = Modifier.padding(16.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
    )
}

/**
 * Uses the same 16dp padding and 0.6-alpha onSurface colour as the pending hint, so the two rows
 * look alike and differ only in their label.
 */
fun historyHintItem(labels: MessageBundle): @Composable LazyItemScope.() -> Unit = {
    Text(
        labels.historyHint,
        modifier = Modifier.padding(16.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
    )
}
