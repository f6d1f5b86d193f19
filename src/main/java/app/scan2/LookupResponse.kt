/*
 * Result of a code lookup: found flag, parsed class, matching cards, global hint and route.
 */
package app.scan2

data class LookupResponse(
    val found: Boolean,
    val parsedClass: String?,
    val matches: List<ProductCard>,
    val global: GlobalHint?,
    val globalRoute: String?,
)
