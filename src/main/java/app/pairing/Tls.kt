package app.pairing

/// Certificate captured; its fingerprint goes to the confirm step.
data class Tls(val fingerprint: String) : ActionStore
