/*
 * Selector over untyped values: id 0 casts its argument to TsdProduct and returns its name, and
 * any other id casts to JsonObject and returns it unchanged. The private constructor limits it to
 * the two companion instances.
 */
package app.sync3

import app.tsd.TsdProduct
import kotlinx.serialization.json.JsonObject

class FieldSelector private constructor(
    private val id: Int
) : (Any?) -> Any? {
    override operator fun invoke(p0: Any?): Any? {
        return when (id) {
            0 -> {
                val product = p0 as TsdProduct
                product.name
            }
            else -> {
                val obj = p0 as JsonObject
                obj
            }
        }
    }

    companion object {
       val ID_SELECTOR = FieldSelector(0)
       val ITEM_IDENTITY = FieldSelector(1)
    }
}
