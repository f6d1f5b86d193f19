/*
 * Wraps a single code string and carries no other data.
 */
package app.picking

data class Unknown(
    val code: String,
)
