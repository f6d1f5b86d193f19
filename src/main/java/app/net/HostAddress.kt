package app.net

import app.address.NetworkAddress

/**
 * Equal only when both hostname and address are equal.
 */
internal data class HostAddress(val hostname: String, val address: NetworkAddress)
