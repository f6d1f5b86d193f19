/*
 * Stacks status bars in a column in a fixed order: the attention bar always, then the offline
 * queue bar and the draft banner only when their conditions hold. Every input is read from State
 * objects during composition, so a change to any of them recomposes the column. The bars'
 * callbacks write either to showAttention or to the activity's view model.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Column
import app.disk.TicketDraft
import app.orders.OfflineStuckItem
import com.lanmevia.waiter.attention.AttentionBar
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TablesUi
import com.lanmevia.waiter.ui.TakingUi
import com.lanmevia.waiter.ui.screens.OfflineQueueBar
import com.lanmevia.waiter.ui.screens.StuckOfflineOrder
import com.lanmevia.waiter.ui.screens.TicketDraftBanner

/** Status bars stacked in a column: attention, offline queue (with stuck orders) and the pending ticket draft. */
class MainActivityOnCreate1_1_8_23(
    private val strings: Strings,
    private val mode: AppMode,
    private val activity: MainActivity,
    private val attention: State<List<Any>>,
    private val showAttention: MutableState<Boolean>,
    private val offlineQueueCount: State<Int>,
    private val online: State<Boolean>,
    private val offlineAwaitingAccess: State<Boolean>,
    private val offlineStuck: State<List<OfflineStuckItem>>,
    private val pendingDraft: State<TicketDraft?>,
    private val taking: State<TakingUi>,
    private val tables: State<TablesUi>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column {
            // The bar gets only the count of attention items, and tapping it sets showAttention to
            // true.
            AttentionBar(strings, attention.value.size) { showAttention.value = true }

            // The queue bar is hidden when the count is 0 or the mode is anything other than
            // WAITER.
            if (offlineQueueCount.value > 0 && mode == AppMode.WAITER) {
                // Each stuck item's label comes from the offlineStuckOrder template with {ref}
                // replaced by its orderRef. Its reason falls back to the item's type when
                // reasonText is null.
                OfflineQueueBar(
                    strings, offlineQueueCount.value, online.value, offlineAwaitingAccess.value,
                    offlineStuck.value.map { StuckOfflineOrder(it.entryId, strings.taking.offlineStuckOrder.replace("{ref}", it.orderRef), it.reasonText ?: it.type) },
                    onRetry = activity.vm::retryOfflineOrders,
                    onDelete = activity.vm::deleteOfflineOrder,
                )
            }

            // Unfinished-order banner, shown in waiter mode only while no order is being taken.
            val draft = pendingDraft.value
            if (draft != null && !taking.value.active && mode == AppMode.WAITER) {
                // The label is null when no table's codeId equals the draft's tableId.
                val tableLabel = tables.value.tables.find { it.codeId == draft.tableId }?.name
                TicketDraftBanner(strings, draft, tableLabel, onResume = activity.vm::resumeDraft,
                    onDiscard = activity.vm::discardDraft)
            }
        }
    }
}
