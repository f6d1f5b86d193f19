package app.passkey2

/** Texts of the sign-in code entry screen (app.core.CodeEntryScreen); the defaults are English. */
class EntryLabels(
    val title: String = "Sign in with a code",
    val successMessage: String = "We sent you a sign-in code.",
    val resentMessage: String = "We sent you a new code.",
    val invalidMessage: String = "The code is not valid.",
    val expiredMessage: String = "The code has expired. Request a new one.",
    /** Takes the minutes left as its one argument. */
    val lockedMessage: String = "Too many attempts. Try again in %d min.",
    /** Shown once the code is sent; null shows the address the code went to. */
    val sentToMessage: String? = null,
    /** The code signs in by itself (a magic code), so the button reads "Login". */
    val magicCode: Boolean = false,
)
