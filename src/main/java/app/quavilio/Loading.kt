package app.quavilio

/** The bridge state before the first check has finished. */
data object Loading : AccountStore
