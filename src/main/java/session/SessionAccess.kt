package session

/** What the current user may do in a session; the scan inputs ask whether input is allowed. */
interface SessionAccess {
    fun allowsInput(): Boolean
}
