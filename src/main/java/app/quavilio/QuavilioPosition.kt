package app.quavilio

/**
 * Quantity stays as received text; quantityValue turns "1,5" into 1.5.
 */
data class QuavilioPosition(
    val identity: String,
    val fullName: String,
    val alcCode: String,
    val capacity: String,
    val quantity: String,
    val price: String,
    val f2RegId: String,
    val marks: List<String>,
) {
    // Quantity read with a decimal comma allowed; 0.0 when it is not a number.
    val quantityValue: Double
        get() = quantity.replace(',', '.').toDoubleOrNull() ?: 0.0
}
