/*
 * Data-class equality compares groupId, code and the nullable optionId.
 */
package app.pos

data class Violation(
  val groupId: String,
  val code: String,
  val optionId: String?
)
