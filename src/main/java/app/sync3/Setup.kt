package app.sync3

import app.tsd.TsdWarehouse

/**
 * Setup of a return: counterpart, supplier, receipt, and whether the return has no receipt.
 */
internal data class Setup(
    val counterpart: TsdWarehouse? = null,
    val supplier: SupplierRef? = null,
    val receipt: ReturnReceipt? = null,
    val noReceipt: Boolean = false,
)
