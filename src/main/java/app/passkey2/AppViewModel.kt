package app.passkey2

/** The texts of the authenticator-code sign-in step; the defaults are English. */
class AppViewModel(
    val title: String = "Code from your authenticator app",
    val hint: String = "Two-factor protection is on for this account. Open the authenticator app on your phone and enter the current 6-digit code.",
    val codeLabel: String = "Code",
    val submit: String = "Confirm",
    val verifying: String = "Checking…",
    val back: String = "Back to password",
    val wrongCode: String = "Wrong code. Check that your phone sets its time automatically and enter the current code.",
    val expired: String = "The time to enter the code has run out. Enter your password again.",
    val noNetwork: String = "No connection. Check the network and send the code again.",
    val failed: String = "Could not check the code. Wait a minute and sign in again.",
)
