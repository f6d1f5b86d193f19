// The device's start of the manifest's content providers: before Application.onCreate, Android creates and attaches
// each <provider> the app's manifest declares (the highest android:initOrder first), which is how androidx.startup's
// InitializationProvider starts WorkManager and Firebase's FirebaseInitProvider starts FirebaseApp. Robolectric 4.18.1
// has that step (AndroidTestEnvironment's installContentProviders) but leaves it off; this plugin turns it on before
// each application starts (META-INF/services in src/test/resources).
package stubs

import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.TestEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.inject.Injector

class ManifestProviders(private val injector: Injector) : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        (injector.getInstance(TestEnvironment::class.java) as AndroidTestEnvironment).setInstallContentProviders(true)
    }
}
