package A8

import android.content.Context
import app.brand.Brands
import kotlinx.coroutines.runBlocking
import work.model.StateHolder

/** The brand and sign-in provider of the stored session, read where no coroutine is at hand. */
object BrandCache {
    /** The domain of the stored session's brand; null when no session is stored. */
    fun loadBrandCached(context: Context): String? =
        runBlocking { StateHolder(context).read() }?.brandKey?.let { Brands.find(it)?.name }

    /** The wire name of the stored session's provider ("aws", "yc"); null when none is stored. */
    fun loadOwnershipModeCached(context: Context): String? =
        runBlocking { StateHolder(context).read() }?.authProvider()?.wireName
}
