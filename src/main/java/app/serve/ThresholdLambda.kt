/*
 * Reads a SwipeStateImpl on every call, so callers get current values. The result is Any: a Float
 * for kind 0 and a Boolean otherwise.
 */
package app.serve

/** kind 0: пройденная доля порога; иначе: смещение больше 1 или состояние открыто. */
class ThresholdLambda(private val state: SwipeState, private val kind: Int) : kotlin.jvm.functions.Function0<Any> {
  override fun invoke(): Any {
      return when (this.kind) {
        0 -> {
            val impl = state as SwipeStateImpl
            // For example, offset 40 and threshold 40 give 0.5.
            impl.offset.floatValue * 0.5f / impl.threshold
        }
        else -> {
            val impl = state as SwipeStateImpl
            impl.residual.floatValue > 1.0f || impl.isOpen()
        }
      }
  }
}
