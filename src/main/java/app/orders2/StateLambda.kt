package app.orders2

class StateLambda(private val owner: OrderRepository, private val caseIndex: Int) :
    () -> Any? {

    override operator fun invoke(): Any? {
        // Case 0 reads the open order; any other index yields refresh running && refresh enabled.
        return when (caseIndex) {
            0 -> owner.callState.value.order
            else -> owner.let { it: OrderRepository ->
                it.refreshMutex.isLocked && owner.refreshEnabled.value
            }
        }
    }
}
