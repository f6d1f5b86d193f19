/*
 * A TaskResult outcome carrying one refusal code, compared by value.
 */
package app.stock

data class Refused(val code: String) : TaskResult
