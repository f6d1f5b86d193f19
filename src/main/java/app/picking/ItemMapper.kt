/*
 * Shared single-argument mappers, each picked by a fixed kind number. Every branch casts its input
 * unchecked, so a null or wrongly typed value throws instead of being mapped.
 */
package app.picking

import kotlinx.serialization.json.JsonObject
import app.tsd.TsdProduct

class ItemMapper private constructor(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            // Kinds 0, 1 and 2 perform the same cast and return the JsonObject unchanged.
            0 -> {
                value as JsonObject
            }

            1 -> {
                value as JsonObject
            }

            2 -> {
                value as JsonObject
            }

            3 -> {
                (value as PickOrderRef)
                    .displayRef
            }

            else -> {
                (value as TsdProduct)
                    .name
            }
        }

    companion object {
        val PASS_THROUGH: ItemMapper = ItemMapper(0)
        val PASS_THROUGH_COPY: ItemMapper = ItemMapper(1)
        val PASS_THROUGH_LIST: ItemMapper = ItemMapper(2)
        /**
         * This mapper reads a PickOrderRef's displayRef. CODE_MAPPER reads a TsdProduct's name.
         */
        val VERDICT_MAPPER: ItemMapper = ItemMapper(3)
        val CODE_MAPPER: ItemMapper = ItemMapper(4)
    }
}
