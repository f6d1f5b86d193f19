package app.scan2

/** The barcode is already taken by the product [productId]. */
data class TakenResult(val productId: String, val name: String) : SubmitResult
