/*
 * A PrintResult variant, named Uncertain, that carries only a reason string.
 */
package app.queue

data class Uncertain(val reason: String) : PrintResult
