/*
 * Immutable state holder whose fields all default to false, null or empty, so DetailUi() gives a
 * blank starting value.
 */
package app.orders2

data class DetailUi(
    val loading: Boolean = false,
    val error: String? = null,
    val order: OrderFile? = null,
    val pendingItemActions: Set<String> = emptySet(),
    val itemOverrides: Map<String, ItemOverride> = emptyMap(),
    val pendingOrderAction: Boolean = false,
    val flash: String? = null,
    val phoneHistory: PhoneOrdersFile? = null,
    val closeRequested: Boolean = false,
)
