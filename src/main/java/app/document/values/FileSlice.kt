/*
 * Presents the inclusive byte range start..end of a file as a ByteStream whose content can be read
 * more than once.
 */
package app.document.values

import aws.smithy.kotlin.runtime.content.ByteStream
import aws.smithy.kotlin.runtime.io.SdkSource
import aws.smithy.kotlin.runtime.io.source
import java.io.File

class FileSlice(
    val file: File,
    val start: Long,
    val end: Long,
) : ByteStream.SourceStream() {
    // Both ends of the range are inclusive.
    override val contentLength: Long get() = end - start + 1L

    /**
     * Each readFrom call opens a fresh source over the same range, so a caller can read the
     * content again.
     */
    override val isOneShot: Boolean = false

    override fun readFrom(): SdkSource = file.source(start, end)
}
