package app.scan2

/** A saved product; [menuItem] carries the menu outcome, if any. */
data class DoneResult(
    val productId: String,
    val name: String,
    val barcodes: List<String>,
    val menuItem: String?,
) : SubmitResult
