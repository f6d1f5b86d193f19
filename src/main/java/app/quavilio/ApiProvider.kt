package app.quavilio

/** A client of the bridge's API that the screen's jobs call. */
interface ApiProvider
