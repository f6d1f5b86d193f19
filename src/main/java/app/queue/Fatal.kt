/*
 * A PrintResult variant that carries only a text reason for the outcome.
 */
package app.queue

data class Fatal(val reason: String) : PrintResult
