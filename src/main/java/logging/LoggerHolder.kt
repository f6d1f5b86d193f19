package logging

/** The app's logger, as the socket code and the connection service reach it. */
object LoggerHolder {
    val logger get() = Logger2

    fun e(vararg values: Any?) = Logger2.error(*values)

    fun w(vararg values: Any?) = Logger2.log(*values)
}
