/*
 * Downloads one receipt's database from storage under the session owner's folder and saves it as
 * receipts-db/<receiptId>.db in the store's directory. It returns null when there is no owner id
 * or the remote file is not found, and other IO errors propagate.
 */
package app.orders2

import android.database.sqlite.SQLiteDatabase
import app.core.isNotFoundError
import java.io.File
import java.io.IOException
import logging.LoggerHolder

class ReceiptsDbDownload(
    private val receiptId: String,
    private val store: SessionStore,
) {
    suspend fun download(): ReceiptResult? {
        val uid = runCatching { store.sessions.getOwnerId() }.getOrNull() ?: return null
        if (uid.isBlank()) return null
        val remotePath = "users/$uid/receipts/$receiptId/receipts.db"
        val bytes = try {
            store.sessions.getAuthState().fetchFile("storage.example", remotePath)
        } catch (e: IOException) {
            // A receipt without its own database is not an error.
            if (e.isNotFoundError()) {
                LoggerHolder.logger.log(*arrayOf(receiptId))
                return null
            } else throw e
        }
        // mkdirs keeps the write below from failing when the folder does not exist yet.
        val dir = File(store.file, "receipts-db").apply { mkdirs() }
        val local = File(dir, "$receiptId.db")
        local.writeBytes(bytes)
        // Opening read-only and closing checks that the saved file opens as SQLite; a failure
        // throws after the file is written.
        SQLiteDatabase.openDatabase(local.absolutePath, null, SQLiteDatabase.OPEN_READONLY).close()
        return ReceiptResult(18)
    }
}
