/*
 * Joins the repository's email, owner id and subject into one slash-separated string.
 */
package app.staff

import app.auth.AuthRepository

class CombinedStaffLoader(private val source: AuthRepository) {
    suspend fun load(): String = "${source.getEmail()}/${source.getOwnerId()}/${source.getSubject()}"
}
