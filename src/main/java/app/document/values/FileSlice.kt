package app.document.values

import app.io.FileRangeSource
import app.io.Source
import app.io.adapters.SourceAdapter
import java.io.File

class FileSlice(
    val file: File,
    val start: Long,
    val end: Long,
) : StreamSource() {
    // Both ends of the range are inclusive.
    override fun length(): Long = end - start + 1L

    /**
     * Always false, even when end is below start. With start 10 and end 19, length is 10.
     */
    override fun isEmpty(): Boolean = false

    override fun asSource(): Source = SourceAdapter(FileRangeSource(file, start, end))
}
