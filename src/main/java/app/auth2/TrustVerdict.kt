package app.auth2

/** How far the signed-in account may act for its owner. */
enum class TrustVerdict {
    OWNER,
    YC,
    STAFF_TRUSTED,
    STAFF_UNTRUSTED,
    ;

    /** Whether writes that act for the owner may go through; only an unverified staff account is refused. */
    val allowsPrivilegedWrite: Boolean get() = this != STAFF_UNTRUSTED
}
