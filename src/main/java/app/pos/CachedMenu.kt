package app.pos

/** A cached menu together with the time it was fetched, in milliseconds, if known. */
data class CachedMenu(val menu: CdnMenu, val fetchedAtMs: Long?)
