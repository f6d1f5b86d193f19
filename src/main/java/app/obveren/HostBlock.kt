package app.obveren

/** What stopped the open warehouse's snapshot from loading: the shell's [ShellViewModel.hostState]. */
sealed interface HostBlock

/** The server refused the scope with [error] ("forbidden" or "scope_forbidden"). */
data class HandshakeCrypto(val error: String) : HostBlock

/** The sign-in is no longer valid. */
data object PendingTimestampsBlock : HostBlock
