package app.camera

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/** The app's Json instances: Json.Default's settings changed by [builderAction] (kotlinx's own Json { } builder, merged in here). */
object JsonConfigBuilders {
    @JvmStatic
    fun buildJsonConfig(builderAction: (JsonBuilder) -> Any?): Json = Json(Json.Default) { builderAction(this) }
}
