package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.pos.TableCode
import com.lanmevia.waiter.data.MenuItemCode
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi

/**
 * Order-taking body drawn inside the given padding. It shows an optional table picker, then an
 * optional error line, then exactly one of three things: a spinner, the empty-menu text, or the
 * menu built by MenuLazyListContent.
 */
internal class OrderTakingScreenBody(
    private val ui: TakingUi,
    private val strings: Strings,
    private val onSelectTable: (TableCode?) -> Unit,
    private val onOpenItem: (MenuItemCode) -> Unit,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The picker shows only when there is no target order and at least one table; an empty
            // table list shows nothing.
            if (ui.targetOrder == null && !ui.availableTables.isEmpty()) {
                TablePicker(strings, ui, onSelectTable)
            }
            // The error line is drawn even while loading or when the menu is empty, using padding
            // values 12 and 4.
            ui.error?.let { error ->
                Text(error, Modifier.padding(12.dp, 4.dp), color = MaterialTheme.colorScheme.error)
            }
            // Loading takes precedence: while it is true, the empty-menu text never shows, even if
            // categories is empty.
            if (ui.loading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else if (ui.categories.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(strings.menuEmpty, style = MaterialTheme.typography.bodyLarge)
                }
            } else {
                // The same value, 12, is used for all four padding sides.
                LazyColumn(
                    Modifier.fillMaxSize().testTag("taking-menu"),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = MenuLazyListContent(ui, strings, onOpenItem),
                )
            }
        }
    }
}
