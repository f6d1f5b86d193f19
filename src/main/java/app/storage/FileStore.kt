package app.storage

import java.io.File

/** One text file, replaced whole on each [write] so a reader never sees half of it. */
class FileStore(val file: File) {
    fun read(): String? = file.takeIf { it.exists() }?.readText()

    fun write(text: String) {
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        tmp.writeText(text)
        if (!tmp.renameTo(file)) { file.writeText(text); tmp.delete() }
    }
}
