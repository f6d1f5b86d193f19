package app.push

import android.content.Context
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [TokenProvider] for Huawei Mobile Services. The HMS SDK is reached only by reflection, so it
 * need not be on the classpath.
 */
public class HmsPushProvider(
    val context: Context,
    val appId: String?,
) : TokenProvider {

    /**
     * `HmsInstanceId.getInstance(context)`, looked up by reflection. Throws if the HMS SDK is
     * absent.
     */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    fun getHmsInstanceId(): Any {
        val hmsInstanceIdClass = Class.forName("com.huawei.hms.aaid.HmsInstanceId")
        val getInstance = hmsInstanceIdClass.getMethod(
            /* name = */ "getInstance",
            /* parameterTypes = */ Context::class.java,
        )
        // The receiver is null because getInstance is static.
        return getInstance.invoke(/* obj = */ null, context)
    }

    override fun getId(): String = "hms"

    /**
     * Besides the HMS class and a non-blank appId, this needs com.huawei.hwid enabled and
     * com.google.android.gms not enabled, as the RuStore check does.
     */
    override fun isValid(): Boolean = !appId.isNullOrBlank() &&
        PushHelpers.isClassAvailable("com.huawei.hms.aaid.HmsInstanceId") &&
        !PushHelpers.isPackageEnabled(context, "com.google.android.gms") &&
        PushHelpers.isPackageEnabled(context, "com.huawei.hwid")

    /**
     * Token work runs on Dispatchers.IO instead of the caller's dispatcher.
     */
    override suspend fun fetchToken(): Any? = withContext(Dispatchers.IO, ReadTokenCoroutine(this, null) as suspend CoroutineScope.() -> Any?)

    /**
     * Like fetchToken, this runs on Dispatchers.IO.
     */
    override suspend fun refreshToken(): Any? = withContext(Dispatchers.IO, DeleteTokenCoroutine(this, null) as suspend CoroutineScope.() -> Any?)
}
