package app.orders.ui2

import androidx.compose.runtime.Composable
import app.orders.text.UiStrings
import app.orders2.ActionState
import app.orders2.CellHandler

/** Draws the order row through [renderOrderDetail] with the given arguments. */
@Composable
fun ItemRowContent(
    labels: UiStrings,
    item: CellHandler,
    variantTag: String?,
    ref: String?,
    colors: ActionState,
    onColorsChange: (Any?) -> Unit,
    onVisual: (Any?, Any?, Any?) -> Unit,
    onKey: (Any?) -> Unit,
    content: () -> Unit,
    fontWeight: () -> Unit,
    key: String?,
) = renderOrderDetail(labels, item, variantTag, ref, colors, onColorsChange, onVisual, onKey, content, fontWeight, key)
