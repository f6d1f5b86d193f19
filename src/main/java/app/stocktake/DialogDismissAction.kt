/*
 * Invoked as a no-argument function, it hides the session dialog and then calls onDismiss with
 * null; every kind value runs these same steps.
 */
package app.stocktake

import app.obveren.SessionState

private class DialogDismissAction(
    private val kind: Int,
    private val holder: SessionState,
    private val onDismiss: (Nothing?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                holder.setDialogVisible(false)
                onDismiss(null)
            }
            else -> {
                holder.setDialogVisible(false)
                onDismiss(null)
            }
        }
    }
}
