package app.scan2

/** The fields for creating a product from a code. */
internal data class NewProductDraft(val name: String, val unit: String, val price: Double, val code: String?, val categoryName: String?)
