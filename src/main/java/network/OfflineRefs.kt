package network

/** References of orders taken offline: the device's [prefix] and a sequence number, e.g. "3F2-0007". */
class OfflineRefs(val prefix: String, private val seq: SequenceFile) {
    fun createOfflineRef(): String = "%s-%04d".format(prefix, seq.next())
}
