package offset

/** Start value of a timestamp or counter that has not been set yet; -1 marks "none" (crypto.GcmSession.d). */
object OffsetValue {
    const val INITIAL: Long = -1L
}
