/*
 * Wraps a network address as an EntityRecordHolder; equality, hash code and string form delegate
 * to the address, so holders of equal addresses match as map keys.
 */
package app.net

import aws.smithy.kotlin.runtime.net.IpAddr as NetworkAddress

internal class IpAddressHolder(val address: NetworkAddress) : EntityRecordHolder() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IpAddressHolder) return false

        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int = address.hashCode()

    override fun toString(): String = address.toString()
}
