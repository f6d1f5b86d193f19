package app.pairing

import app.quavilio.checkPortOpen

/** Bridge probe with a 4 s timeout. */
internal val bridgeTlsProbe: suspend (String, Int) -> ProbeResult = { host, port ->
    probeBridge(host, port, 4000)
}

/** Plain port-open check. */
internal val portOpenProbe: suspend (String, Int) -> Any? = { host, port ->
    checkPortOpen(host, port)
}

/** Same port-open check, used from a second call site. */
internal val secondPortOpenProbe: suspend (String, Int) -> Any? = { host, port ->
    checkPortOpen(host, port)
}
