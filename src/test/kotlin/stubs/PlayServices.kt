// Stand-in for Google Play services on the device (the com.google.android.gms package): present and enabled, and
// answering the push registrations that Firebase Messaging sends it through the cloud-messaging Rpc (a bound
// service on com.google.android.c2dm.intent.REGISTER, spoken to with Messenger messages: what 1 is a registration,
// arg1 the request id, the reply's "data" bundle carries "registration_id"). Each registration gets a new token made
// up here. It is put on the device as the application starts (a shadow of Instrumentation's callApplicationOnCreate,
// named in src/test/resources/robolectric.properties, so every test has it).
package stubs

import android.app.Application
import android.app.Instrumentation
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

@Implements(Instrumentation::class)
class PlayServices : ShadowInstrumentation() {
    @Implementation
    fun callApplicationOnCreate(app: Application) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = GMS
            @Suppress("DEPRECATION")
            versionCode = 12_000_000 // the first version registering through the bound service
            applicationInfo = ApplicationInfo().apply { packageName = GMS; enabled = true }
        })
        val registrations = Messenger(Handler(Looper.getMainLooper()) { request ->
            request.replyTo.send(Message.obtain().apply {
                arg1 = request.arg1
                data = Bundle().apply {
                    putBundle("data", Bundle().apply { putString("registration_id", UUID.randomUUID().toString()) })
                }
            })
            true
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.c2dm.intent.REGISTER").setPackage(GMS), ComponentName(GMS, "Registration"), registrations.binder,
        )
        app.onCreate()
    }

    private companion object {
        const val GMS = "com.google.android.gms"
    }
}
