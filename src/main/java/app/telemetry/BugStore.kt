package app.telemetry

import java.io.File

/** Bug reports kept on disk from the moment they are filed until they are in the telemetry queue. */
class BugStore(val dir: File) {
    fun save(json: String): File {
        dir.mkdirs()
        val file = File(dir, "${System.currentTimeMillis()}-${Telemetry.randomString(6)}.json")
        file.writeText(json)
        return file
    }

    fun pending(): List<File> = dir.listFiles { f -> f.name.endsWith(".json") }?.sortedBy { it.name } ?: emptyList()
}
