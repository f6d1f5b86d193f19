/*
 * Replaces or inserts a menu item until the epoch time expiresAt.
 */
package app.orders2

data class ItemUpsertOverride(
    val item: MenuItemDto,
    override val expiresAt: Long,
) : ItemOverride
