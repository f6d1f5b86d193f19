package app.orders.text

/** Labels of the order sheet's item buttons ([app.orders.ui2.LabelButtonContent]). The defaults are English. */
data class UiStrings(
    val repeatLabel: String = "Repeat",
    val returnLabel: String = "Return",
    val packageLabel: String = "Package",
    val outlineLabel: String = "Outline",
)
