package app.net

/** A host: a name ([HostName]) or an IP address ([IpAddressHolder]). */
internal sealed class EntityRecordHolder
