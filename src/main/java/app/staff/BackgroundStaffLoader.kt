/*
 * withContext suspends the caller until fetchStaffMe finishes on IO, then returns its string or
 * rethrows its failure.
 */
package app.staff

import app.auth.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Загружает ответ на IO-диспетчере. */
class BackgroundStaffLoader(private val source: AuthRepository) {
    suspend fun load(): String = withContext(Dispatchers.IO) {
        source.fetchStaffMe()
    }
}
