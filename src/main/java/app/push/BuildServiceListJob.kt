/*
 * Coroutine body that builds the ordered list of token providers for senderId without suspending.
 * The list holds two or three entries: a DualPushProvider with 0 when the Firebase Messaging class
 * loads, then always an HmsPushProvider and a DualPushProvider with 1. invoke copies the job onto
 * the given continuation and runs the body at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.push

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

class BuildServiceListJob(private val androidContext: Context, private val senderId: String, completion: Continuation<Any?>?) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {

    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        result.throwOnFailure()
        val application = androidContext.applicationContext

        // The first provider is only offered when Firebase Messaging is on the classpath.
        val hasFirebaseMessaging =
            runCatching {
                // Passing false loads the class without running its static initialisers, so only
                // its presence is tested.
                Class.forName("com.google.firebase.messaging.FirebaseMessaging", false, BuildServiceListJob::class.java.classLoader)
            }.isSuccess
        val firebaseProvider = if (hasFirebaseMessaging) DualPushProvider(application, 0) else null

        return listOfNotNull<TokenProvider>(
            firebaseProvider,
            HmsPushProvider(application, senderId),
            DualPushProvider(application, 1),
        )
    }

    override fun create(completion: Continuation<*>): Continuation<Any?> = BuildServiceListJob(androidContext, senderId, completion as Continuation<Any?>)

    override fun invoke(completion: Continuation<Any?>): Any? = (create(completion) as BuildServiceListJob).invokeSuspend(kotlin.Result.success(Unit))
}
