/*
 * Suspending callable that only calls the owner's reload.
 */
package app.picking

internal class RefreshJob(private val owner: InvoiceActions) {
    suspend operator fun invoke() {
        owner.reload()
    }
}
