package app.orders2

import kotlinx.serialization.Serializable

/**
 * A menu line of the order sheet as the order socket's "appendItem" delta sends it; the sheet's lambdas
 * group lines by category (a blank or missing category is its own group).
 */
@Serializable
data class MenuItemDto(val id: String, val category: String? = null)
