package session

import app.auth.AuthRepository

/** Who is signed in: the account (brand and owner), the person and their role. */
data class UserProfile(
    val account: String,
    val person: String,
    val role: String?,
)

/** The signed-in user's profile, or null when nobody is signed in or it can't be read. */
suspend fun AuthRepository.loadUserProfile(): UserProfile? {
    if (!isLoggedIn()) return null
    return runCatching { UserProfile("${currentBrand().key}:${getOwnerId()}", getSubject(), getRole()) }.getOrNull()
}
