package app.tsd.store

/** The receiver a LAN [app.lan.RingSession] is made with; the session only holds it. */
interface Sink
