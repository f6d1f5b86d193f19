/*
 * Supplies push tokens from one of two providers chosen by kind: FCM when kind is 0, and RuStore
 * Push for any other value. Each TokenProvider method branches on kind. The FCM branches call
 * FirebaseMessaging directly, while the RuStore branches go through invokeRuStoreTask, which looks
 * up the client, its task and the listener interfaces by reflection. Both paths turn a
 * callback-based task into a suspending call with suspendCancellableCoroutine. They resume with a
 * success value, or with false or null when a step fails, so exceptions inside these steps are not
 * passed on to callers of refreshToken or fetchToken.
 */
package app.push

import android.content.Context
import android.content.pm.PackageManager
import logging.Logger2
import com.google.firebase.messaging.FirebaseMessaging
import java.lang.reflect.Proxy
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [TokenProvider] for FCM when [kind] is 0 and for RuStore Push otherwise. The RuStore SDK is
 * reached only by reflection, so it need not be on the classpath.
 */
public class DualPushProvider(
    val context: Context,
    val kind: Int,
) : TokenProvider {

    /**
     * Any kind other than 0, including negative values, selects RuStore here and in each when
     * below.
     */
    override fun getId(): String = when (kind) {
        0 -> "fcm"
        else -> "rustore"
    }

    /**
     * For kinds other than 0, the provider is valid only when the RuStore client class is
     * available, com.google.android.gms is not enabled and ru.vk.store is enabled, all as
     * PushHelpers reports them.
     */
    override fun isValid(): Boolean = when (kind) {
        0 -> {
            // A missing package throws NameNotFoundException, and other package-manager failures
            // throw RuntimeException; both become null, so the check below gives false instead of
            // throwing.
            val applicationInfo = try {
                context.packageManager.getApplicationInfo("com.google.android.gms", 0)
            } catch (_: PackageManager.NameNotFoundException) {
                null
            } catch (_: RuntimeException) {
                null
            }
            // Needs com.google.android.gms to be installed and enabled and FirebaseMessaging to be
            // loadable; initialize = false loads the class without running its static initializer.
            applicationInfo?.enabled == true &&
                runCatching {
                    Class.forName(
                        /* className = */ "com.google.firebase.messaging.FirebaseMessaging",
                        /* initialize = */ false,
                        /* loader = */ PushHelpers::class.java.classLoader,
                    )
                }.isSuccess
        }
        else -> PushHelpers.isClassAvailable("ru.rustore.sdk.pushclient.RuStorePushClient") &&
            !PushHelpers.isPackageEnabled(context, "com.google.android.gms") &&
            PushHelpers.isPackageEnabled(context, "ru.vk.store")
    }

    /**
     * Non-zero kinds pass resultOnSuccess = true to invokeRuStoreTask; its null on failure makes
     * the == true test give false, so both branches produce a Boolean.
     */
    override suspend fun refreshToken(): Any? = when (kind) {
        // Deletes the FCM token and resumes with whether that succeeded.
        0 -> suspendCancellableCoroutine<Any?> { continuation ->
            runCatching {
                val firebaseMessaging = FirebaseMessaging.getInstance()
                val deleteTask = firebaseMessaging.deleteToken()
                deleteTask.addOnSuccessListener {
                    // The isActive check skips a continuation that was already cancelled or
                    // resumed.
                    if (continuation.isActive) continuation.resume(true)
                }
                deleteTask.addOnFailureListener {
                    if (continuation.isActive) continuation.resume(false)
                }
            }.onFailure {
                // Reached when getInstance or deleteToken throws synchronously, for example before
                // Firebase is set up; in that case the listeners are never attached.
                if (continuation.isActive) continuation.resume(false)
            }
        }

        else -> invokeRuStoreTask(
            methodName = "deleteToken",
            resultOnSuccess = true,
        ) == true
    }

    override suspend fun fetchToken(): Any? = when (kind) {
        // Resumes with the current FCM token, or null when it cannot be fetched.
        0 -> suspendCancellableCoroutine<Any?> { continuation ->
            runCatching {
                val firebaseMessaging = FirebaseMessaging.getInstance()
                val tokenTask = firebaseMessaging.token
                // Resumes with the token string that the task delivers to the success listener.
                tokenTask.addOnSuccessListener { token ->
                    if (continuation.isActive) continuation.resume(token)
                }
                tokenTask.addOnFailureListener {
                    if (continuation.isActive) continuation.resume(null)
                }
            }.onFailure {
                Logger2.log()
                if (continuation.isActive) continuation.resume(null)
            }
        }

        else -> invokeRuStoreTask(
            methodName = "getToken",
            resultOnSuccess = null,
        ) as? String
    }

    companion object {
        /**
         * Calls [methodName] on `RuStorePushClient.INSTANCE` and waits for the returned task:
         * resumes with [resultOnSuccess] on success and with null on failure.
         */
        @JvmStatic
        suspend fun invokeRuStoreTask(methodName: String, resultOnSuccess: Any?): Any? =
            suspendCancellableCoroutine { continuation ->
                runCatching {
                    // INSTANCE is read with get(null) because it is a static field. A
                    // ClassNotFoundException or NoSuchFieldException at this step, or at any later
                    // reflective step, is caught by runCatching and ends in null.
                    val client = Class.forName("ru.rustore.sdk.pushclient.RuStorePushClient")
                        .getField("INSTANCE")
                        .get(null)
                    // getMethod finds only a public method with no parameters, so methodName must
                    // name such a method; the value it returns is the task that the listeners are
                    // attached to below.
                    val task = client.javaClass.getMethod(methodName).invoke(client)
                    val successListenerClass = Class.forName("ru.rustore.sdk.core.tasks.OnSuccessListener")
                    // The proxy implements OnSuccessListener; ListenerProxyHandler runs the lambda
                    // for every call that is not an Object method, and the lambda ignores the
                    // arguments, so the task's own result is never read.
                    val successListener = Proxy.newProxyInstance(
                        successListenerClass.classLoader,
                        arrayOf(successListenerClass),
                        ListenerProxyHandler {
                            continuation.resume(resultOnSuccess)
                        },
                    )
                    val failureListenerClass = Class.forName("ru.rustore.sdk.core.tasks.OnFailureListener")
                    val failureListener = Proxy.newProxyInstance(
                        failureListenerClass.classLoader,
                        arrayOf(failureListenerClass),
                        ListenerProxyHandler {
                            continuation.resume(null)
                        },
                    )
                    // Matches by name and parameter count, not by exact type; first throws
                    // NoSuchElementException when nothing matches, and onFailure handles it.
                    val addOnSuccess = task.javaClass.methods.first {
                        it.name == "addOnSuccessListener" && it.parameterTypes.size == 1
                    }
                    addOnSuccess.invoke(task, successListener)
                    val addOnFailure = task.javaClass.methods.first {
                        it.name == "addOnFailureListener" && it.parameterTypes.size == 1
                    }
                    addOnFailure.invoke(task, failureListener)
                }.onFailure {
                    Logger2.log(methodName)
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            }
    }
}
