/*
 * Forwards the fixed account and warehouse to the host's selectItem, with the flag set to true.
 */
package app.obveren

import app.sync.ContentProvider as Account
import app.tsd.TsdWarehouse as Warehouse

internal class ApplySelection(
    private val host: ShellViewModel,
    private val account: Account,
    private val warehouse: Warehouse,
) {
    suspend operator fun invoke() {
        host.selectItem(account, warehouse, true)
    }
}
