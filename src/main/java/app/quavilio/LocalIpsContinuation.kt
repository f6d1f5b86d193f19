package app.quavilio

/** Suspending task that runs the local subnet scan. */
internal val scanLocalIps: suspend () -> List<String> = { localIps() }
