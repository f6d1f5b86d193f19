package app.core

import java.util.Base64

object EventQueue {
    /** File-name-safe, reversible form of an id (URL-safe Base64, no padding), so ids with '/' or '_' never clash. */
    fun toFileKey(id: String): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(id.toByteArray(Charsets.UTF_8))
}
