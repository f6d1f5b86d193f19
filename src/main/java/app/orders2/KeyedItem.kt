/*
 * Contract for items that expose a string key.
 */
package app.orders2

interface KeyedItem {
    val key: String
}
