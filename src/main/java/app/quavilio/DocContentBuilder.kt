package app.quavilio

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.quavilio2.QuavilioStrings
import app.picking.PickCached
import app.picking.PickList
import app.picking.PickingStoreState
import app.picking.RejectedOutboxJob

/**
 * LazyColumn content of the QUAVILIO screen: headers, the optional notice, the
 * rest section (only while a rest query is set) and the write-off list with
 * its footer rows.
 */
internal fun quavilioDocContent(
    state: QuavilioUiState,
    strings: QuavilioStrings,
    viewModel: PairingViewModel,
    now: Long,
    confirm: MutableState<Boolean>,
): LazyListScope.() -> Unit = {
    item { DocHeader(strings) }
    item { DocHint(strings) }
    val notice = state.writeoffNote
    if (notice != null) {
        item { NoticeCard(notice, strings) }
    }
    if (state.pendingMark != null) {
        item { RestsHeader(state, viewModel, strings) }
        val restsError = state.restsProblem
        // The error row can appear together with the rest rows and sits above them.
        if (restsError != null) {
            item { RestsErrorRow(strings, restsError) }
        }
        // A null rest list adds no rows, but the header is still shown.
        restItems(state.rests.orEmpty().filterIsInstance<QuavilioRest>(), viewModel)
    }
    val writeoffs = state.writeoff
    if (writeoffs.isEmpty()) {
        // The placeholder replaces the footer rows; writeoffItems adds nothing for an empty list.
        item { WriteoffEmpty(strings) }
    }
    writeoffItems(writeoffs, now, strings, viewModel)
    if (writeoffs.isNotEmpty()) {
        item { WriteoffFooter(strings) }
        item { WriteoffSummary(state, viewModel) }
        item { WriteoffSubmit(state, strings, confirm) }
    }
}

/**
 * Store update: drops outbox entries whose id is in [removedIds], appends
 * [rejected] to the rejections and, if [pick] is set, caches it under [key].
 */
internal fun applyPickResult(
    removedIds: HashSet<String>,
    rejected: ArrayList<RejectedOutboxJob>,
    pick: PickList?,
    key: String,
    now: Long,
): (PickingStoreState) -> PickingStoreState = { st ->
    val remaining = st.outbox.filter { it.id !in removedIds }
    val newRejections = st.rejections + rejected
    var docs = st.docs
    if (pick != null) {
        // Adding a key that is already present replaces its cached entry. The pick is stored as
        // JSON text stamped with now.
        docs = docs + (key to PickCached(pick.toJson().toString(), now))
    }
    st.copy(docs = docs, outbox = remaining, rejections = newRejections)
}
