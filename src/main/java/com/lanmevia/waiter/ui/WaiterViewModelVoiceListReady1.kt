/*
 * Predicate that matches ready entries whose order id is absent from the active set.
 */
package com.lanmevia.waiter.ui

internal class WaiterViewModelVoiceListReady1(val active: Set<String>) : (Map.Entry<String, WaiterViewModel.ReadyRef>) -> Boolean {
    override fun invoke(entry: Map.Entry<String, WaiterViewModel.ReadyRef>): Boolean = entry.value.orderId !in active
}
