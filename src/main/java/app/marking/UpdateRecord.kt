package app.marking

/** One incoming UPD with its marking codes; [truncated] when the server cut the code list. */
data class UpdateRecord(
    val updId: String,
    val title: String,
    val codes: List<RegistryCode>,
    val truncated: Boolean,
)
