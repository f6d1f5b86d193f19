package app.orders2

class StateLambda(private val owner: OrderRepository, private val caseIndex: Int) :
    () -> Any? {

    override operator fun invoke(): Any? {
        // Case 0 reads the call-state content; any other index yields refreshing && canRefresh.
        return when (caseIndex) {
            0 -> owner.callState.value.content
            else -> owner.let { it: OrderRepository ->
                it.refreshing && owner.canRefresh.value
            }
        }
    }
}
