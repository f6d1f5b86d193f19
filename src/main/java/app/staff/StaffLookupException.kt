package app.staff

/** The staff's location scope could be read neither fresh nor from the stored answer; [cause] is the fresh read's failure. */
class StaffLookupException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
