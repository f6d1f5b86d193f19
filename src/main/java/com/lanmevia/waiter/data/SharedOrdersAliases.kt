package com.lanmevia.waiter.data

/** The waiter screens name the POS menu item under its own package (one class, app.pos's). */
typealias CdnMenuItem = app.pos.CdnMenuItem

/** The item an order-taking menu row opens. */
typealias MenuItemCode = app.pos.CdnMenuItem
