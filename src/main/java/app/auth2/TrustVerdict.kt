package app.auth2

/** How far the signed-in account may act for its owner. */
enum class TrustVerdict {
    OWNER,
    YC,
    STAFF_TRUSTED,
    STAFF_UNTRUSTED,
}
