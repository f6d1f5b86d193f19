/*
 * Product with optional quantity and marking; EMPTY has blank id and name.
 */
package app.picking

data class Product(
    val productId: String,
    val name: String,
    val qty: Double?,
    val marking: String?,
) {
    companion object {
        val EMPTY = Product("", "", null, null)
    }
}
