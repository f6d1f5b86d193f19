/*
 * Builds composable content lambdas for buttons and list items, each taking its text from the
 * ModuleStrings passed in. Button content runs in a RowScope, so it can go straight into a
 * button's content slot; the hint runs in a LazyItemScope, as a lazy list item. The label is read
 * each time the returned lambda composes, not when the factory is called.
 */
package app.stocktake

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.camera.TextButtonIcon
import app.warehouse.ModuleStrings

/** Text button content: an icon, a small gap, then the label. */
internal fun iconLabelContent(labels: ModuleStrings): @Composable RowScope.() -> Unit = {
    Icon(TextButtonIcon, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text(labels.iconButtonLabel)
}

/** A dimmed hint shown as a list item. */
internal fun listHintItem(labels: ModuleStrings): @Composable LazyItemScope.() -> Unit = {
    Text(
        labels.listHint,
        modifier = Modifier.padding(16.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
    )
}

/**
 * Text-only button content with the close label and no icon, unlike iconLabelContent.
 */
internal fun closeContent(labels: ModuleStrings): @Composable RowScope.() -> Unit = {
    Text(labels.closeLabel)
}

/**
 * Same shape as closeContent, but shows the confirm label.
 */
internal fun confirmContent(labels: ModuleStrings): @Composable RowScope.() -> Unit = {
    Text(labels.confirmLabel)
}

/**
 * Text-only content showing the cancel label.
 */
internal fun cancelContent(labels: ModuleStrings): @Composable RowScope.() -> Unit = {
    Text(labels.cancelLabel)
}

/** Content of the outlined (secondary) button. */
internal fun secondaryActionContent(labels: ModuleStrings): @Composable RowScope.() -> Unit = {
    Text(labels.secondaryActionLabel)
}

/** Content of the filled (primary) button. */
internal fun primaryActionContent(labels: ModuleStrings): @Composable RowScope.() -> Unit = {
    Text(labels.primaryActionLabel)
}

/**
 * Text-only content showing the ok label.
 */
internal fun okContent(labels: ModuleStrings): @Composable RowScope.() -> Unit = {
    Text(labels.okLabel)
}
