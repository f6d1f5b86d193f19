package app.marking

/** Данные упаковки. */
data class BoxInfo(
    val sscc: String,
    val status: String,
    val codes: List<RegistryCode>,
)
