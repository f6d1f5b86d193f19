package app.print.model

import kotlinx.serialization.Serializable

/** The label stock a template is laid out for: shelf price labels or warehouse labels. */
@Serializable
enum class PaperKind { PRICE, WAREHOUSE }
