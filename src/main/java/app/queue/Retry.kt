/*
 * A PrintResult variant, named Retry, that carries only a reason string.
 */
package app.queue

data class Retry(val reason: String) : PrintResult
