package app.auth

/** One signed-in user's local data; [key] is the identity its sessions and lines are stored under. */
data class ScopeRef(val ownerId: String, val sub: String) {

    fun key(part: String?): String = listOfNotNull(ownerId, sub, part).joinToString(":")
}
