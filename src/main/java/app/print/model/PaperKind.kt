package app.print.model

import kotlinx.serialization.Serializable

/** The label stock a template is laid out for: shelf price labels or warehouse labels; [wire] keys its template. */
@Serializable
enum class PaperKind(val wire: String) { PRICE("price"), WAREHOUSE("warehouse") }
