package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.camera.resolveCellLabel
import app.picking.PickLine

internal class NameOfAdapter(private val names: MutableState<*>, private val variant: Int) : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        // Variants 0–3 expect a String and every other variant a PickLine; any other argument type
        // throws ClassCastException.
        when (variant) {
            0 -> return nameOf(v as String, names)
            1 -> return nameOf(v as String, names)
            2 -> return nameOf(v as String, names)
            3 -> return nameOf(v as String, names)
            4 -> return resolveCellLabel(names, v as PickLine)
            else -> return resolveCellLabel(names, v as PickLine)
        }
    }
}

/** A product's loaded name from [names] (a map of product id to name), else the id itself. */
internal fun nameOf(productId: String, names: MutableState<*>): String =
    ((names.value as? Map<*, *>)?.get(productId) as? String) ?: productId
