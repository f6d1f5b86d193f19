/*
 * Two string-keyed maps of strings, item and option, both empty by default.
 */
package app.orders2

data class MenuNames(
    val items: Map<String, String> = emptyMap(),
    val options: Map<String, String> = emptyMap(),
)
