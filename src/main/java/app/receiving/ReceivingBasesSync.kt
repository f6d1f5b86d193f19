/*
 * Prepares invoice lines for receiving: gathers each product id once, names the ids from the
 * session snapshot, then stores a choice and a quantity text per line index. Names must be filled
 * first, because a line keeps its productId only if that id has a name.
 */
package app.receiving

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.tsd.ui.roundQty
import app.core.formatQuantity

// Подтягивает названия товаров по кодам из строк накладной,
// затем заполняет выбор и текстовые количества по индексу строки.
suspend fun ReceivingBasesSync(
    input: InvoiceResult,
    client: SessionState,
    names: MutableMap<String, String>,
    unitsByIndex: MutableMap<Int, String>,
    choices: MutableMap<Int, InvoiceChoice>,
    loading: MutableState<Boolean>
) {
    // distinct() keeps an id named by both a line and a candidate once, so it is looked up once.
    val ids = buildList {
        input.lines.forEach { line ->
            addAll(listOfNotNull(line.productId))
            addAll(line.candidates.map { it.productId })
        }
    }.distinct()

    ids.forEach { pid ->
        client.snapshot.getProductById(client.scope, pid)?.let { names[pid] = it.name }
    }
    // This is a live view of names, so ids named before this call also count as resolved.
    val resolvedIds = names.keys

    // Example: a line with qtyInProductUnit null and qty 3.0 gets roundQty(3.0), and one with both
    // null gets roundQty(0.0).
    choices.putAll(
        input.lines.associate { line ->
            line.index to InvoiceChoice(
                productId = line.productId?.takeIf { line.match == MatchState.MATCHED && it in resolvedIds },
                qty = roundQty(line.qtyInProductUnit ?: line.qty ?: 0.0)
            )
        }
    )
    // текстовое значение количества для каждой строки
    choices.forEach { (index, choice) ->
        unitsByIndex[index] = formatQuantity(choice.qty)
    }
    loading.value = true
}
