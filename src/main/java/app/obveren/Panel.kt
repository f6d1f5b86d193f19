/*
 * Action state identified only by a string id and compared by value.
 */
package app.obveren

data class Panel(val id: String): ActionState
