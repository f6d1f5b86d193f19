/*
 * Turns raw server responses into screen models: each companion value is a ResponseMapper that
 * casts its untyped argument to the one type it expects and reads fields from it. Most read a
 * kotlinx JsonObject through the Jsons helpers, compare flags with == true so a null flag reads as
 * false, and turn into null or drop any entry that lacks a required key. A response of another
 * type makes the cast throw ClassCastException, so callers must pair each mapper with the response
 * it was written for.
 */
package app.scan2

import app.tsd.JsonDecoder.parseProduct
import app.tsd.JsonObjects as Jsons
import app.tsd.TsdProduct
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Extends (Any?) -> Any?, so any mapper can be passed wherever a plain untyped function is
 * expected.
 */
fun interface ResponseMapper : (Any?) -> Any? {
  companion object {
    val RESULT_VALUE = ResponseMapper { response ->
      val typed = response as TsdProduct
      typed.name
    }
    /**
     * Appends the formatted quantity in parentheses after the cell code; a null qty gives the bare
     * code, so a cell coded A-01 with no qty becomes just A-01.
     */
    val LABEL_FORMATTER = ResponseMapper { response ->
      val cellQty = response as CellQty
      val qty = cellQty.qty?.let { " (${formatQty("", it)})" }.orEmpty()
      "${cellQty.code}$qty"
    }
    val ROUTE_ITEMS = ResponseMapper { response ->
      val node = response as JsonObject
      parseProduct(node)
    }
    val LOT_ITEMS = ResponseMapper { response ->
      val node = response as JsonObject
      parseProduct(node)
    }
    val PRODUCT_INFO = ResponseMapper { response ->
      val node = response as JsonObject
      // Yields null unless found is true, a product object is present and that object has a name;
      // brand, category, unit and imageUrl may each stay null.
      val foundNode = Jsons.getBoolean("found", node) == true
      if (foundNode) {
        val payload = node[("product")] as? JsonObject
        if (payload != null) {
          val name = Jsons.getString(payload, "name")
          if (name != null) {
            GlobalHint(
              name = name,
              brand = Jsons.getString(payload, "brand"),
              category = Jsons.getString(payload, "category"),
              unit = Jsons.getString(payload, "unit"),
              imageUrl = Jsons.getString(payload, "imageUrl"),
            )
          } else null
        } else null
      } else null
    }
    val LOOKUP_RESULT = ResponseMapper { response ->
      val node = response as JsonObject
      val parsed = node["parsed"] as? JsonObject
      val matches = node["matches"] as? JsonArray
      val products = matches?.mapNotNull { element ->
        val match = element as? JsonObject
        val product = match?.get("product") as? JsonObject
        val id = product?.let { Jsons.getString(it, "id") }
        if (match != null && product != null && id != null) {
          // Stock entries without whId are dropped, and a missing qty or reserved counts as 0.0.
          val stock = ((match["stock"] as? JsonArray)?.mapNotNull { stockElement ->
            val entry = stockElement as? JsonObject
            if (entry != null) {
              val qty = Jsons.getDouble("qty", entry) ?: 0.0
              val reserved = Jsons.getDouble("reserved", entry) ?: 0.0
              val whId = Jsons.getString(entry, "whId")
              if (whId != null) {
                // Example: an entry with qty 10, reserved 3 and no available field gets available
                // 7.0.
                WarehouseStock(
                  whId,
                  Jsons.getString(entry, "name"),
                  qty,
                  reserved,
                  // Without an explicit value, availability is what is left after reservations.
                  Jsons.getDouble("available", entry) ?: (qty - reserved),
                  Jsons.getBoolean("current", entry) == true,
                  Jsons.getDouble("price", entry),
                  Jsons.getString(entry, "currency"),
                )
              } else null
            } else null
          } ?: emptyList()).sortedWith(SortComparator(1))
          // A lot is kept even when all of its fields are missing; only elements that are not
          // objects are dropped.
          val lots = ((match["lots"] as? JsonArray)?.mapNotNull { lotElement ->
            val entry = lotElement as? JsonObject
            if (entry == null) {
              null
            } else {
              LotInfo(
                Jsons.getString(entry, "whId"),
                Jsons.getString(entry, "lotCode"),
                // Falls back to the date part of a full timestamp.
                Jsons.getString(entry, "expiryDate") ?: Jsons.getString(entry, "expiresAt")?.take(10),
                Jsons.getDouble("qty", entry),
                Jsons.getString(entry, "unit"),
              )
            }
          } ?: emptyList()).sortedWith(SortComparator(0))
          val cells = (match["cells"] as? JsonArray)?.mapNotNull { cellElement ->
            val entry = cellElement as? JsonObject
            if (entry != null) {
              val whId = Jsons.getString(entry, "whId")
              // code is read only when whId is present, and a cell is kept only when it has both.
              val code = if (whId != null) Jsons.getString(entry, "code") else null
              if (whId != null && code != null) {
                CellQty(whId, code, Jsons.getDouble("qty", entry))
              } else null
            } else null
          } ?: emptyList()
          // The current warehouse is the first flagged entry in the sorted stock, or else the
          // first entry; empty stock leaves it null.
          val current = stock.firstOrNull { it.current } ?: stock.firstOrNull()
          // name falls back to the id and unit to pcs when the product omits them.
          val name = Jsons.getString(product, "name") ?: id
          val unit = Jsons.getString(product, "unit") ?: "pcs"
          val barcodes = (product["barcodes"] as? JsonArray)?.mapNotNull {
            (it as? JsonPrimitive)?.contentOrNull
          } ?: emptyList()
          // Price prefers the product's own value and falls back to the current warehouse's;
          // currency always comes from the current warehouse. marking is true whenever the product
          // carries a marking object, whatever that object contains.
          ProductCard(
            id,
            name,
            unit,
            barcodes,
            Jsons.getDouble("price", product) ?: current?.price,
            current?.currency,
            Jsons.getBoolean("weighted", product) == true,
            Jsons.getBoolean("shelfLife", product) == true,
            product["marking"] is JsonObject,
            Jsons.getBoolean("alcohol", product) == true,
            stock,
            lots,
            cells,
            null,
          )
        } else null
      } ?: emptyList()
      val global = node["global"] as? JsonObject
      val globalProduct = global?.get("product") as? JsonObject
      val globalName = globalProduct?.let { Jsons.getString(it, "name") }
      val globalHint = if (globalProduct != null && globalName != null) {
        GlobalHint(
          name = globalName,
          brand = Jsons.getString(globalProduct, "brand"),
          category = Jsons.getString(globalProduct, "category"),
          unit = Jsons.getString(globalProduct, "unit"),
          imageUrl = Jsons.getString(globalProduct, "imageUrl"),
        )
      } else null
      // found needs both the server's flag and at least one parsed product, so a found response
      // whose matches all lack an id reports not found. The global hint is kept only when
      // global.found is true, while route is read from global either way.
      LookupResponse(
        Jsons.getBoolean("found", node) == true && products.isNotEmpty(),
        parsed?.let { Jsons.getString(it, "class") },
        products,
        if (global != null && Jsons.getBoolean("found", global) == true) globalHint else null,
        global?.let { Jsons.getString(it, "route") },
      )
    }
    /**
     * Throws IllegalStateException with the message no url when the url key is missing, instead of
     * returning null.
     */
    val URL_EXTRACTOR = ResponseMapper { response ->
      val node = response as JsonObject
      Jsons.getString(node, "url") ?: error("no url")
    }
  }
}
