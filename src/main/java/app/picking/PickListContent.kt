/*
 * Wraps the caller's item-building lambda in one LazyColumn, so every list item shares the
 * scaffold padding and spacing.
 */
package app.picking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Scaffold body: a lazy list filling the padded area, items spaced 8dp apart. */
@Composable
internal fun PickListContent(pad: PaddingValues, content: LazyListScope.() -> Unit) {
    // Padding is applied before fillMaxSize, so the list fills only the area left inside the
    // scaffold's insets.
    LazyColumn(
        modifier = Modifier.padding(pad).fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}
