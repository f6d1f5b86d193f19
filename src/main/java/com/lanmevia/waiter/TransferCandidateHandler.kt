package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.bill.TransferCandidate
import app.orders2.Order

// Closes the transfer picker, then moves the order to the picked candidate.
class TransferCandidateHandler(
    private val activity: MainActivity,
    private val live: Order,
    private val transferring: MutableState<TransferCandidate?>,
) : (TransferCandidate) -> Unit {
    override fun invoke(cand: TransferCandidate) {
        // The picker closes before the transfer call, so it stays closed even if that call throws.
        setTransferring(transferring, null)
        activity.vm.bill.transfer(live, cand)
    }
}
