package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.orders2.Order
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TableView

/** The orders open on one table, to pick the one to open, or to start another order for the table. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TableOrdersChooserSheet(
    s: Strings,
    table: TableView,
    onOpen: (Order) -> Unit,
    onNewOrder: () -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp).testTag("table-orders-chooser")) {
            Text(s.floor.tableOrdersTitle.replace("{table}", table.name), Modifier.semantics(properties = TableOrdersChooserSheetSemantics), style = MaterialTheme.typography.titleLarge)
            table.orders.forEach { o ->
                ListItem(
                    headlineContent = { Text("#${o.number}") },
                    supportingContent = { Text(o.displayName ?: o.status) },
                    modifier = Modifier.clickable(onClick = TableOrdersChooserSheetOpen(onOpen, o)).testTag("table-orders-chooser-" + o.id),
                )
            }
            OutlinedButton(onClick = onNewOrder, modifier = Modifier.fillMaxWidth().testTag("table-orders-chooser-new")) {
                TableOrdersChooserSheetButtonLabel(s).invoke(this, currentComposer, 0)
            }
        }
    }
}
