/*
 * When invoked, passes the pick list's id to callback, and every caseIndex does the same.
 */
package app.picking

class StringCallbackLambda(
    val callback: (kotlin.String) -> kotlin.Unit,
    val holder: PickList,
    val caseIndex: Int,
) : () -> kotlin.Unit {
    override fun invoke() {
        when (caseIndex) {
            0, 1, 2 -> callback(holder.id)
            else -> callback(holder.id)
        }
    }
}
