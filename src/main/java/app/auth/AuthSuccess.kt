package app.auth

/** A completed sign-in, carrying the issued tokens. */
typealias AuthSuccess = Success
