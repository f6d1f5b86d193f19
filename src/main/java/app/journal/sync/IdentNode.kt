package app.journal.sync

import app.lan.LanChain
import app.lan.LanIdent
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * A peer's identity frame read as a [LanIdent], its keys named as the fields; null without a node
 * id or surface. Missing optional keys fall back to null, zero, false or empty.
 */
fun parseIdentNode(node: JsonObject): LanIdent? {
    val nodeId = node.getString("nodeId") ?: return null
    val surface = node.getString("surface") ?: return null
    val chain = (node["chain"] as? JsonObject)?.let { c ->
        LanChain(c.getString("root") ?: return@let null, c.getString("issuance") ?: return@let null, c.getString("child") ?: return@let null)
    }
    return LanIdent(
        nodeId = nodeId,
        surface = surface,
        tier = getInt("tier", node) ?: 0,
        sinceMs = (node["sinceMs"] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull ?: 0L,
        leader = getBoolean("leader", node) ?: false,
        logId = node.getString("logId"),
        grant = node.getString("grant"),
        chain = chain,
        caps = (node["caps"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content } ?: emptyList(),
        side = getBoolean("side", node) ?: false,
    )
}
