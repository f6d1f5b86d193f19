package app.camera

import androidx.compose.runtime.MutableState
import app.picking.PickLine

/** A pick line's product name: the loaded name of its product in [names], else the line's own name, else its product id. */
fun resolveCellLabel(names: MutableState<*>, line: PickLine): String =
    ((names.value as? Map<*, *>)?.get(line.productId) as? String) ?: line.name ?: line.productId
