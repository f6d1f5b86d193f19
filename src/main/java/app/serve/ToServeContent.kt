package app.serve

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.orders.text.OrderStrings
import app.orders2.MenuNames
import app.orders2.OrderItem
import model.Catalog
import model.ServeLine

/** The order's ready lines in the "to serve" list; serving a line hands its id to [onToggle]. */
@Composable
fun ToServeContent(
    strings: OrderStrings,
    items: ArrayList<OrderItem>,
    accent: Color,
    selected: Set<String>,
    menuNames: MenuNames,
    onToggle: (String) -> Unit,
) {
    val lines = items.mapTo(ArrayList()) {
        ServeLine(it.lineId, it.itemId, it.itemName, it.quantity, it.soldByWeight, it.note, it.guestNo)
    }
    ServeScreenContent(strings.serve, lines, accent, selected, Catalog(menuNames.items)) { served ->
        served.forEach { onToggle(it.id) }
    }()
}
