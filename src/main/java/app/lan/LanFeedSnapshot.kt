package app.lan

import kotlinx.serialization.json.JsonObject

/** One complete feed of [kind] under [tag], put together by [LanFeedAssembler] at [atMs]. */
data class LanFeedSnapshot(
    val kind: String,
    val tag: String,
    val meta: LanFeedMeta,
    val payload: JsonObject,
    val atMs: Long,
)
