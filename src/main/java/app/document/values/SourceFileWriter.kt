package app.document.values

import app.camera.ImageFileWriter
import app.content.BytesSource
import app.content.ReaderSource
import app.files.sink
import app.io.ByteArraySource
import app.io.Source
import app.io.buffer
import app.sync2.bufferSink
import java.io.File

suspend fun writeSourceFile(
    source: SourceValue,
    file: File,
): Any? {
    // Reader sources go through ImageFileWriter, and its result is returned. Byte and stream
    // sources are copied raw into the file.
    return when (source) {
        is ReaderSource -> ImageFileWriter.write(file, source.reader.readFrom())
        else -> {
            val ks: Source =
                when (source) {
                    is BytesSource -> ByteArraySource(source.bytes.bytes())
                    is StreamSource -> source.asSource()
                    else -> throw NoWhenBranchMatchedException()
                }
            // Both the sink and its buffer are closed by use, even when the copy throws.
            file.sink(false).bufferSink().use { sink ->
                sink.buffer().use { buffer -> buffer.writeAll(ks) }
            }
        }
    }
}
