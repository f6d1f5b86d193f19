/*
 * No-argument callback that passes null to setTransferring; TransferCandidateHandler does the same
 * before calling bill.transfer.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.bill.TransferCandidate

// Closes the transfer picker.
class ClearTransferring(
    private val transferring: MutableState<TransferCandidate?>,
) : () -> Unit {
    override fun invoke() {
        setTransferring(transferring, null)
    }
}
