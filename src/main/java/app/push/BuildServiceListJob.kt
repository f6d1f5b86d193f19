package app.push

import android.content.Context
import app.coroutine.context.Continuation
import app.coroutine.jvm.SuspendLambda
import app.core.throwOnFailure
import app.function.Function1

class BuildServiceListJob(private val context: Context, private val senderId: String, completion: Continuation<Any?>?) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {

    override fun invokeSuspend(result: Any?): Any? {
        throwOnFailure(result)
        // The providers get the application context rather than the passed-in one, which may live
        // for a shorter time.
        val application = context.applicationContext

        // The first provider is only offered when Firebase Messaging is on the classpath.
        val hasFirebaseMessaging =
            runCatching {
                // Passing false only checks that the class is present, without initialising it.
                Class.forName("com.google.firebase.messaging.FirebaseMessaging", false, PushModule::class.java.classLoader)
            }.isSuccess
        val firebaseProvider = if (hasFirebaseMessaging) DualPushProvider(application, 0) else null

        // The order is kept: the Firebase provider first when present, then the sender provider,
        // then the second DualPushProvider.
        return listOfNotNull<PushService>(
            firebaseProvider,
            SenderPushProvider(application, senderId),
            DualPushProvider(application, 1),
        )
    }

    override fun create(completion: Continuation<*>): Continuation<Any?> = BuildServiceListJob(context, senderId, completion as Continuation<Any?>)

    override fun invoke(completion: Continuation<Any?>): Any? = (create(completion) as BuildServiceListJob).invokeSuspend(Unit)
}
