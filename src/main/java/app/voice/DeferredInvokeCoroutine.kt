/*
 * Runs the given suspending block and returns its result unchanged.
 */
package app.voice

internal suspend fun deferredInvoke(block: suspend () -> Any?): Any? {
    return block()
}
