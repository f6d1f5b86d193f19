package app.auth

/** The session holder the sign-in lambdas of the other [AuthRepository] version run on. */
typealias StartContinuation = AuthRepository
