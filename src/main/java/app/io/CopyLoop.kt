/*
 * Pumps a read channel into a sink in chunks of up to 16384 bytes (8192 * 2). It emits after each
 * chunk and adds up the bytes read, until read returns -1. A final emit follows, and the total is
 * returned.
 */
package app.io

import aws.smithy.kotlin.runtime.io.SdkByteReadChannel
import aws.smithy.kotlin.runtime.io.SdkSink
import aws.smithy.kotlin.runtime.io.buffer

internal suspend fun copyLoop(original: SdkSink, destination: SdkByteReadChannel): Long {
    val buffer = original.buffer()
    var chunkSize = 0L
    while (true) {
        val newChunk = buffer.buffer
        val bytesRead = destination.read(newChunk, 8192L * 2)
        if (bytesRead == -1L) break
        chunkSize += bytesRead
        buffer.emit()
    }
    buffer.emit()
    return chunkSize
}
