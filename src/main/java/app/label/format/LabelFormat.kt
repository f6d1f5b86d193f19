package app.label.format

/** Which blocks a paper's labels show; a paper without a template shows them all. */
data class LabelFormat(
    val name: Boolean = true,
    val barcode: Boolean = true,
    val barcodeText: Boolean = true,
    val price: Boolean = true,
    val unit: Boolean = true,
    val category: Boolean = true,
    val storage: Boolean = true,
    val expiry: Boolean = true,
    val packedDate: Boolean = true,
    val supplier: Boolean = true,
    val qr: Boolean = true,
)
