/*
 * Holds an action's type, its send phase and an optional reject code.
 */
package app.orders2

data class ActionState(val type: String, val phase: SendStatus, val rejectCode: String?)
