package app.picking

import android.content.Context
import java.io.File
import java.util.HashMap

/**
 * Реестр: один PickingStore на identity. Прогресс хранится в локальном JSON:
 * filesDir/tsd-picking/<hex хеша identity>.json.
 */
object PickingStore2 {
    private val stores = HashMap<String, PickingStore>()

    /**
     * Synchronized because a plain HashMap is not thread-safe; concurrent callers with one
     * identity always get the same store.
     */
    @Synchronized
    fun storeFor(context: Context, identity: String): PickingStore =
        stores.getOrPut(identity) {
            // Hash 255 gives "ff.json"; negative hashes print as eight hex digits, for example -1
            // gives "ffffffff.json".
            PickingStore(
                File(File(context.applicationContext.filesDir, "tsd-picking"),
                    Integer.toHexString(identity.hashCode()) + ".json")
            )
        }
}
