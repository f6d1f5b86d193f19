package app.camera

import androidx.compose.runtime.Composer

/** Steps of the value classes' hashCode, and the layout calls' shared composer steps (see A8.P_2). */
object ComposeHelpers2 {
    @JvmStatic
    fun combineDouble(acc: Int, factor: Int, value: Double): Int = (acc + value.hashCode()) * factor

    @JvmStatic
    fun mixLong(value: Long, acc: Int, factor: Int): Int = (acc + value.hashCode()) * factor

    @JvmStatic
    fun combineHash(acc: Int, factor: Int, value: Boolean): Int = (acc + value.hashCode()) * factor

    @JvmStatic
    fun updateCompositeKeyHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) =
        A8.P_2.w(hash, composer, value, setter)

    @JvmStatic
    fun materializeAndStartGroup(changed: Int, materializer: Function3<*, *, *, *>, updater: Any?, composer: Composer, key: Int) =
        A8.P_2.x(changed, materializer, updater, composer, key)

    /** Logs a block's failure; null (the block ran through) is not logged. */
    @JvmStatic
    fun reportFailure(error: Throwable?) {
        if (error != null) logging.LoggerHolder.e(error)
    }

    @JvmStatic
    fun endNodeGroups(composer: Composer, first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) =
        A8.P_2.A(composer, first, second, third, fourth)
}
