package app.io

internal suspend fun copyLoop(original: ByteSink, destination: SuspendSource): Long {
    val buffer = SinkBuffers.obtain(original)
    var chunkSize = 0L
    while (true) {
        val newChunk = buffer.next()
        // Each read asks for at most 16384 bytes (8192 * 2); -1 marks end of input.
        val bytesRead = destination.read(newChunk, 8192L * 2)
        if (bytesRead == -1L) break
        chunkSize += bytesRead
        buffer.release()
    }
    buffer.release()
    return chunkSize
}
