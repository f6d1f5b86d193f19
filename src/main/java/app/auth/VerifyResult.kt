package app.auth

/** Outcome of checking a two-factor code. */
enum class VerifyResult {
    Success,
    InvalidCode,
    Locked,
    ServerError,
    NetworkError,
}
