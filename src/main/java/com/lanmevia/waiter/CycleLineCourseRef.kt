package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to cycleLineCourse; the String argument is forwarded to the view model
 * unchanged.
 */
internal class CycleLineCourseRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "cycleLineCourse", "cycleLineCourse(Ljava/lang/String;)V", 0),
    (String) -> Unit {
    override fun invoke(p0: String) {
        (this.receiver as WaiterViewModel).cycleLineCourse(p0)
    }
}
