package app.marking

import app.camera.normalizeCode

/** One incoming UPD with its marking codes; [truncated] when the server cut the code list. */
data class UpdateRecord(
    val updId: String,
    val title: String,
    val codes: List<RegistryCode>,
    val truncated: Boolean,
) {
    /** The codes by their normalized form ([normalizeCode]), each to the code as the UPD holds it. */
    val map: Map<String, String> get() = codes.associate { normalizeCode(it.cis) to it.cis }

    /** The normalized codes of this UPD. */
    val ids: Set<String> get() = map.keys
}
