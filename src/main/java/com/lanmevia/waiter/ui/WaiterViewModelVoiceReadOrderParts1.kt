package com.lanmevia.waiter.ui

import app.camera.ItemFormatter
import app.orders2.MenuItemDto

/**
 * Builds one spoken line per menu item: formatted name, a space, then the display name.
 */
internal class WaiterViewModelVoiceReadOrderParts1(val model: WaiterViewModel, val names: Map<String, String>) : (MenuItemDto) -> CharSequence {
    override fun invoke(i: MenuItemDto): CharSequence =
        buildString { append(ItemFormatter.format(i.name, i.flagged == true)).append(" ").append(model.displayName(i, names)) }
}
