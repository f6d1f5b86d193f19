/*
 * Single-argument callback whose fixed kind picks what to do with the received value. Kinds 0 and
 * 1 cast the value to OrderFile, turn it into a snapshot and ask the repository to run a
 * transition on the target order, stamped with the current time. Any other kind casts the value to
 * ConfirmResult. A value of the wrong type fails its cast at run time.
 */
package app.orders2

import app.confirm.ConfirmResult

/** إجراءات على الطلب `target` حسب `kind`: 0 إعادة التسليم، 1 استلام المرتجع، غير ذلك نتيجة التأكيد. */
internal class DeliveryActionHandler(
    private val host: OrderRepository,
    private val target: Order,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val kind = this.kind
        val host = this.host
        val target = this.target
        when (kind) {
            0 -> {
                val sn = (value as OrderFile)
                host.runCommand(target,
                    OrderUtils.newTransition(
                        "retry_delivery", OrderUtils.toSnapshot(sn), System.currentTimeMillis()))
            }
            1 -> {
                val sn = (value as OrderFile)
                val after = OrderUtils.toSnapshot(sn)
                // Both ids are trimmed before comparing, so ' u1 ' matches 'u1'. A missing or
                // blank expected id makes sameWorker false, so the return is received.
                val expected = host.lastPrinter?.sub?.trim().orEmpty()
                val sameWorker = expected.isNotEmpty() &&
                    expected == after.courierSub?.trim().orEmpty()
                if (sameWorker) {
                    // إذا طابق المعرّف الحالي مندوبَ اللقطة تُعرض رسالة بدل استلام المرتجع.
                    host.callState.value = host.callState.value.copy(flash = host.strings.delivery.sameCourierNotice)
                } else {
                host.runCommand(target,
                    OrderUtils.newTransition(
                        "receive_return", after, System.currentTimeMillis()))
                }
            }
            else -> {
            val outcome = value as ConfirmResult
            // Only SUPERSEDED clears this order's note hold; other outcomes leave noteHolds
            // unchanged.
            if (outcome == ConfirmResult.SUPERSEDED) host.noteHolds.remove(target.id)
            }
        }
    }
}
