/*
 * Decides a TrustVerdict. YC ownership and non-staff users return at once, and staff are trusted
 * only if a token check succeeds, first unforced and then, if tokenRefreshed is set, forced.
 */
package app.auth2

import app.brand.AuthProvider as OwnershipMode

object StaffTrustChecker {
    suspend fun checkStaffTrust(
        ownership: OwnershipMode,
        isStaff: Boolean,
        tokenRefreshed: Boolean,
        forceTokenRefresh: suspend (Boolean) -> Boolean
    ): TrustVerdict {
        if (ownership == OwnershipMode.YC) return TrustVerdict.YC
        if (!isStaff) return TrustVerdict.OWNER

        // An exception counts as false, so a refresh failure ends as STAFF_UNTRUSTED instead of
        // propagating.
        val verified = runCatching { forceTokenRefresh(false) }.getOrDefault(false)
        if (verified) return TrustVerdict.STAFF_TRUSTED
        if (!tokenRefreshed) return TrustVerdict.STAFF_UNTRUSTED

        val afterForced = runCatching { forceTokenRefresh(true) }.getOrDefault(false)
        return if (afterForced) TrustVerdict.STAFF_TRUSTED else TrustVerdict.STAFF_UNTRUSTED
    }
}
