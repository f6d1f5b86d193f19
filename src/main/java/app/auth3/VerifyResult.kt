package app.auth3

/** Outcome of [OfflineGrantVerifier.verify]: [ValidResult] or [RejectedResult]. */
sealed class VerifyResult
