package app.sync2

/** The journal refused a command it cannot carry (a v2 intent that needs signing). */
class JournalFailure(message: String = "v2 intent requires a signed transport") : Exception(message)
