package app.expiry

/**
 * Строка журнала «Срок годности» — один лот и его срочность.
 *
 * @param lot      исходный лот.
 * @param productName  имя товара (или id, если неизвестен).
 * @param daysLeft   дней до годности (отрицательные — просрочен).
 * @param lastDay     последний годный день в ISO-формате, либо null.
 * @param known     распознан ли товар (false → показывается id).
 */
class ExpiryRow(
  val lot: SnapLot,
  val productName: String,
  val urgency: Urgency,
  val daysLeft: Int,
  val lastDay: String?,
  val known: Boolean,
) {
  /**
   * Value equality over all six fields, in the same manner as a data class.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ExpiryRow) return false
    if (lot != other.lot) return false
    if (productName != other.productName) return false
    if (urgency != other.urgency) return false
    if (daysLeft != other.daysLeft) return false
    if (lastDay != other.lastDay) return false
    if (known != other.known) return false
    return true
  }

  /**
   * Combines the same six fields as equals, using the usual 31 multiplier, so equal rows hash
   * equally. A null lastDay contributes 0.
   */
  override fun hashCode(): Int {
    var result = lot.hashCode()
    result = 31 * result + productName.hashCode()
    result = 31 * result + urgency.hashCode()
    result = 31 * result + daysLeft.hashCode()
    result = 31 * result + (lastDay?.hashCode() ?: 0)
    result = 31 * result + known.hashCode()
    return result
  }

  /**
   * Lists every field, in the style of a data class.
   */
  override fun toString(): String {
    return "ExpiryRow(lot=$lot, productName=$productName, urgency=$urgency, daysLeft=$daysLeft, lastDay=$lastDay, known=$known)"
  }
}
