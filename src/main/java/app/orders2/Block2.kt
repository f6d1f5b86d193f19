/*
 * Immutable value holding a cycle, state, attempt count, retry limit and optional due time.
 */
package app.orders2

public data class Block(
    public val cycle: String,
    public val state: String,
    public val attempt: Int,
    public val maxRetries: Int,
    public val dueAt: String?,
)
