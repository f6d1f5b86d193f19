package app.print.model

/**
 * What one label shows: [title] (the product name), the [price] and [unit] texts, an optional
 * [footer] and [body], the [barcode] printed as bars and the human-readable [code] under them.
 * [textSize] is the title's size in hundredths of the label's base size.
 */
data class PrintTask(
    val textSize: Int,
    val title: String,
    val price: String?,
    val unit: String?,
    val footer: String?,
    val body: String?,
    val barcode: String?,
    val code: String?,
)
