/*
 * Copies the content of a ByteStream into a file. How it reads the content depends on the kind of
 * stream.
 */
package app.document.values

import app.camera.ImageFileWriter
import aws.smithy.kotlin.runtime.content.ByteStream as SourceValue
import aws.smithy.kotlin.runtime.content.ByteStream.Buffer as BytesSource
import aws.smithy.kotlin.runtime.content.ByteStream.ChannelStream as ReaderSource
import aws.smithy.kotlin.runtime.content.ByteStream.SourceStream as StreamSource
import aws.smithy.kotlin.runtime.io.SdkSource as Source
import aws.smithy.kotlin.runtime.io.buffer
import aws.smithy.kotlin.runtime.io.sink
import aws.smithy.kotlin.runtime.io.source
import java.io.File

suspend fun writeSourceFile(
    source: SourceValue,
    file: File,
): Any? {
    // A channel-backed stream goes to ImageFileWriter.write, and its result is returned. Any other
    // kind is turned into a Source and copied here, and the result of the final writeAll is
    // returned.
    return when (source) {
        is ReaderSource -> ImageFileWriter.write(file, source.readFrom())
        else -> {
            // An in-memory buffer is wrapped as a source over its bytes. A source stream opens a
            // new source through readFrom. Any other kind throws.
            val ks: Source =
                when (source) {
                    is BytesSource -> source.bytes().source()
                    is StreamSource -> source.readFrom()
                    else -> throw NoWhenBranchMatchedException()
                }
            // The source, the file sink and the buffered sink are each closed by use, even if
            // writeAll throws part-way.
            ks.use {
                file.sink().use { sink ->
                    sink.buffer().use { buffer -> buffer.writeAll(ks) }
                }
            }
        }
    }
}
