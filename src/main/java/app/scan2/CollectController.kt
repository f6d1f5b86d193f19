package app.scan2

import app.obveren.OperationConfig
import app.obveren.SessionState
import app.tsd.Ok
import barcode.gs1.ScanClass
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A code the lookup found: its product cards. */
typealias KnownCode = FoundResult

/** A code whose lookup was refused, with the reason. */
typealias BlockedCode = CodeReasonFailed

/** The product card the lookup card shows. */
typealias LookupCardData = ProductCard

/**
 * A code the lookup did not know; [globalMatch] is the shared catalogue's product for it, [searched]
 * whether that catalogue was already asked, [queued] whether the code waits for a lookup online.
 */
data class UnknownCode(val code: String, val globalMatch: Product?, val searched: Boolean, val queued: Boolean) : LookupResult

/** A product as the collect screens offer it: a warehouse product ([id] set) or a shared-catalogue match. */
data class Product(val id: String?, val displayName: String, val unit: String?, val article: String?)

/** The product form open over the collect screens. */
sealed interface ProductDialog

/** Create a product for [code], prefilled from [product]. */
data class CreateProduct(val code: String, val product: Product?) : ProductDialog

/** Attach [code] to an existing product. */
data class AttachProduct(val code: String) : ProductDialog

/** Barcode collect's parts for one session context: the saved drafts and the code lookup. */
class CollectController(ctx: SessionState, filesDir: File) : InspectorContext {
    val client = WarehouseApi(ctx.api, ctx.actor, ctx.locale)
    override val loader = CatalogRepository(client)
    val drafts = CollectDrafts(File(filesDir, "tsd-collect"))
    val lookup = CollectLookup(ctx, client, ProductLookup(ctx.snapshot, ctx.scope, client))
}

/** The collect drafts, one JSON file per scope. */
class CollectDrafts(private val dir: File) {
    fun fileFor(scope: String): File = File(dir, scope.replace(Regex("[^A-Za-z0-9._-]"), "_") + ".json")

    /** Writes [state] through a temporary file, so a crash never leaves half a draft. */
    fun save(scope: String, state: CollectState) {
        val file = fileFor(scope)
        dir.mkdirs()
        val tmp = File(dir, file.name + ".tmp")
        tmp.writeText(state.toJson().toString(), Charsets.UTF_8)
        if (!tmp.renameTo(file)) {
            file.delete()
            if (!tmp.renameTo(file)) throw java.io.IOException("cannot replace $file")
        }
    }
}

/** Looks collected codes up: on the server when online, else in the warehouse snapshot. */
class CollectLookup(private val ctx: SessionState, private val client: WarehouseApi, private val products: ProductLookup) {
    /** The lookup of [scan]; an unknown code found offline is queued for a later lookup. */
    suspend fun lookup(scan: ScanClass, online: Boolean, config: OperationConfig?): LookupResult =
        when (val r = products.resolve(scan, online, ctx.meta.value)) {
            is SearchQuery -> UnknownCode(r.code, r.hint?.let { Product(null, it.displayName(), it.unit, null) }, !r.searchGlobal, r.offline)
            else -> r
        }

    /** The shared catalogue's product for [code], or null. */
    suspend fun findGlobal(code: String): Product? {
        val body = JsonObject(mapOf("code" to JsonPrimitive(code)))
        val hint = (client.api.postJsonWithHeaders("/barcode-lookup", body, emptyMap(), ResponseMapper.PRODUCT_INFO) as? Ok)?.value as GlobalHint?
        return hint?.let { Product(null, it.displayName(), it.unit, null) }
    }
}
