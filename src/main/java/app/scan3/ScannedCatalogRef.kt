/*
 * Pairs an item id with an optional variant id and is not marked serializable.
 */
package app.scan3

data class ScannedCatalogRef(val itemId: String, val variantId: String?)
