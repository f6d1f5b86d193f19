package app.receiving

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.obveren.SessionState
import app.receiving2.MessageBundle
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import receipt.ReceiptState

/** The receiving screen's actions that leave the screen: the act of the receipt and posting it. */
interface ReceivingActions {
    /** Makes the act of the session [sessionId]; [inProgress] is up meanwhile, the outcome goes to [message]. */
    fun createAct(
        scope: CoroutineScope,
        inProgress: MutableState<Boolean>,
        strings: MessageBundle,
        context: Context,
        sessionId: State<String?>,
        message: MutableState<Pair<String, Boolean>?>,
    )

    /** Posts the submitted session [sessionId]; [inProgress] is up meanwhile, the outcome goes to [message]. */
    fun post(
        scope: CoroutineScope,
        receipt: State<ReceiptState?>,
        inProgress: MutableState<Boolean>,
        strings: MessageBundle,
        target: SessionDraft,
        common: ModuleStrings,
        summary: State<ReceivingSessionInfo?>,
        viewModel: SessionState,
        sessionId: State<String?>,
        message: MutableState<Pair<String, Boolean>?>,
    )
}
