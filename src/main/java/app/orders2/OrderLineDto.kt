package app.orders2

/** One line of an order as sent between devices; optional fields are null when absent. */
data class OrderLineDto(
    val id: String,
    val name: String,
    val displayName: String? = null,
    val price: Double,
    val weighted: Boolean? = null,
    val quantity: Double,
    val groupChoices: Map<String, String>? = null,
    val groupQuantities: Map<String, Int>? = null,
    val addonIds: List<String>? = null,
    val addonQuantities: Map<String, Int>? = null,
    val multiChoices: Map<String, List<String>>? = null,
    val modifierMap: Map<String, List<String>>? = null,
    val status: String? = null,
    val tags: List<String>? = null,
    val note: String? = null,
    val seat: Int? = null,
    val takeaway: Boolean? = null,
    val course: Int? = null,
    val variantId: String? = null,
    val sent: Boolean? = null,
    val comment: String? = null,
)
