package app.camera

import aws.smithy.kotlin.runtime.io.SdkByteReadChannel
import aws.smithy.kotlin.runtime.io.readAll
import aws.smithy.kotlin.runtime.io.sink
import java.io.File

/** Copies a byte channel into a file (smithy's file-private `File.writeAll`, which `ByteStream.writeToFile` uses). */
object ImageFileWriter {
    suspend fun write(file: File, chan: SdkByteReadChannel): Long = file.sink().use { chan.readAll(it) }
}
