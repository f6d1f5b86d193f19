package app.picking

import androidx.compose.runtime.MutableState
import app.camera.resolveCellLabel

/** A product name lookup: productId -> name, as [ProductNameResolver] builds it. */
typealias ProductNameResolver = (String) -> String

/** Имя номенклатуры: сначала из nameMap по productId; если нет — по строке задания в pickView.list
 * с этим productId; если и его нет — сам productId. */
fun ProductNameResolver(
    nameMap: MutableState<Map<String, String>>,
    pickView: PickView
): (String) -> String = { pid ->
    nameMap.value[pid]
        ?: pickView.list.lines.firstOrNull { it.productId == pid }?.let { resolveCellLabel(nameMap, it) }
        ?: pid
}
