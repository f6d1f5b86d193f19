package app.auth.calls

import app.auth.AuthRepository
import app.sync.ContentProvider

/** Calls on the signed-in session that the push owner makes through its jobs ([app.push.FetchDeleteJob]). */
object AuthCalls {
    /** The push account of [source]: its owner id and the brand:owner:subject key, or null when signed out. */
    suspend fun fetchDelete(source: AuthRepository): ContentProvider? {
        if (!source.isLoggedIn()) return null
        return source.getOwnerId().let { ContentProvider(it, "${source.currentBrand().key}:$it:${source.getSubject()}") }
    }
}
