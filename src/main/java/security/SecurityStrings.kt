package security

/** Texts of the pinned-certificate checks. */
data class SecurityStrings(
    val certChanged: String = "The PC's certificate has changed: pair again",
    val fingerprint: String = "Fingerprint",
)

fun securityStrings(language: String): SecurityStrings = SecurityStrings()
