package app.picking

import androidx.compose.runtime.MutableState

/**
 * Загрузка наименований для productId (из строк задания и из substitutePending/substituteAccepted),
 * которых ещё нет в nameMap.
 */
internal suspend fun loadProductNames(
    nameMap: MutableState<Map<String, String>>,
    pickView: PickView,
    model: app.obveren.SessionState
) {
    val fromList = pickView.list.lines.map { it.productId }
    val fromSubPending = pickView.states.values.flatMap { it.substitutePending.keys + it.substituteAccepted.keys }
    // toSet drops ids repeated across lines and substitutes, so each is looked up once.
    val ids = (fromList + fromSubPending).toSet()
    val missing = ids - nameMap.value.keys
    if (missing.isEmpty()) return
    // Ids the snapshot cannot resolve are dropped, so they stay missing and are retried next call.
    nameMap.value = nameMap.value + missing.mapNotNull { id ->
        model.snapshot.getProductById(model.scope, id)?.let { p -> id to p.name }
    }
}
