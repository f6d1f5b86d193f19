package app.auth

/** A sign-in challenge still to be answered (Cognito ChallengeName and Session) for [username]. */
data class ActionStore(val name: String, val session: String, val username: String)
