/*
 * Pairs a hostname with one network address it resolved to.
 */
package app.net

import aws.smithy.kotlin.runtime.net.IpAddr as NetworkAddress

internal data class HostAddress(val hostname: String, val address: NetworkAddress)
