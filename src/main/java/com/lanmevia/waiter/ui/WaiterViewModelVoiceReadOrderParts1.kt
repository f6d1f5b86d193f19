package com.lanmevia.waiter.ui

import app.camera.ItemFormatter
import app.orders2.OrderItem

/**
 * Builds one spoken line per menu item: formatted quantity, a space, then the display name.
 */
internal class WaiterViewModelVoiceReadOrderParts1(val model: WaiterViewModel, val names: Map<String, String>) : (OrderItem) -> CharSequence {
    override fun invoke(i: OrderItem): CharSequence =
        buildString { append(ItemFormatter.format(i.quantity, i.soldByWeight == true)).append(" ").append(model.displayName(i, names)) }
}
