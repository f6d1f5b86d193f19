/*
 * Creates a Handler on a looper and parses a JSON payload of suppliers and receipts into
 * ReturnBases. On API 28 and up, createHandler uses Handler.createAsync. Below that, it
 * reflectively calls the Handler(Looper, Callback, boolean) constructor with async set to true,
 * and falls back to a plain Handler. parseOrderData drops malformed entries instead of failing.
 */
package app.camera

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.lang.reflect.InvocationTargetException

object ReceiptHandlers {
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper)
        }

        return try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType,
            )
            constructor.newInstance(looper, null, true)
        } catch (e: InvocationTargetException) {
            val cause = e.cause
            if (cause is RuntimeException) throw cause
            if (cause is Error) throw cause
            throw RuntimeException(cause)
        } catch (e: ReflectiveOperationException) {
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            Handler(looper)
        }
    }

    @JvmStatic
    fun parseOrderData(json: JsonObject?): app.sync3.ReturnBases {
        if (json == null) return app.sync3.ReturnBases.EMPTY
        // Entries that are not objects or lack "id" are dropped. A missing "name" falls back to
        // the id, so {"id":"s1"} gives SupplierRef("s1", "s1").
        val suppliers = (json["suppliers"] as? JsonArray)?.mapNotNull { el ->
            val obj = el as? JsonObject ?: return@mapNotNull null
            val id = JsonObjects.getString(obj, "id") ?: return@mapNotNull null
            val name = JsonObjects.getString(obj, "name") ?: JsonObjects.getString(obj, "id")!!
            app.sync3.SupplierRef(id, name)
        }.orEmpty()
        // A receipt needs both purchaseOrderId and supplierId, while number and receivedAt may be
        // null. A missing or non-array field yields an empty list.
        val receipts = (json["receipts"] as? JsonArray)?.mapNotNull { el ->
            val obj = el as? JsonObject ?: return@mapNotNull null
            val poId = JsonObjects.getString(obj, "purchaseOrderId") ?: return@mapNotNull null
            val number = JsonObjects.getString(obj, "number")
            val supplierId = JsonObjects.getString(obj, "supplierId") ?: return@mapNotNull null
            val receivedAt = JsonObjects.getString(obj, "receivedAt")
            val lines = BundleUtils.extractProductQuantities(obj["lines"])
            app.sync3.ReturnReceipt(poId, number, supplierId, receivedAt, lines)
        }.orEmpty()
        return app.sync3.ReturnBases(suppliers, receipts)
    }
}
