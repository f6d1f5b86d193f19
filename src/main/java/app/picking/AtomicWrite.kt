package app.picking

import java.io.File

/** Writes through a ".tmp" file beside the target and moves it over; if that rename fails, deletes the target and retries once. */
internal fun File.writeTextAtomic(text: String) {
    parentFile?.mkdirs()
    val tmp = File(parentFile, "$name.tmp")
    tmp.writeText(text)
    if (!tmp.renameTo(this)) {
        delete()
        if (!tmp.renameTo(this)) throw java.io.IOException("cannot replace $this")
    }
}
