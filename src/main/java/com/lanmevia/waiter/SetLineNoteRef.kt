package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to setLineNote; the note may be null and is forwarded as is.
 */
internal class SetLineNoteRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(2, receiver, WaiterViewModel::class.java, "setLineNote", "setLineNote(Ljava/lang/String;Ljava/lang/String;)V", 0),
    (String, String?) -> Unit {
    override fun invoke(p0: String, p3: String?) {
        (this.receiver as WaiterViewModel).setLineNote(p0, p3)
    }
}
