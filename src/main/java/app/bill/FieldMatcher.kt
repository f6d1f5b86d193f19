package app.bill

import app.orders2.Order
import app.pos.TableCode

/** Case-insensitive field comparison. */
private fun sameText(lhs: String?, rhs: String?): Boolean = lhs.equals(rhs, ignoreCase = true)

/** Matches a table code whose label equals the order's table label. */
internal fun matchesLabel(order: Order): (TableCode) -> Boolean = { sameText(it.name, order.qrCodeName) }

/** Matches a table code whose code id equals the order's table code id. */
internal fun matchesCodeId(order: Order): (TableCode) -> Boolean = { sameText(it.id, order.qrCode) }
