// The device as it runs for the start command and the from-start tests: Robolectric's main-looper clock stands still
// unless the host moves it (LooperMode PAUSED), its connectivity keeps the network callbacks an app registers without
// calling them, and it names no process. Once [Device.run] is called for an application, it runs in its default
// process (named as its package), and each idle wait (an Espresso idling resource) and each [Device.follow] move the
// main looper's clock on by the real time passed since the last move, so delayed work runs as on a device; once
// [Device.goOnline] is called, its active network reaches the internet (validated, as a working network is) and each
// callback registered for it is told the network is available, with its capabilities.
package stubs

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock

object Device : IdlingResource {
    private var app: Application? = null
    private var followedAt = 0L
    private var online: NetworkCapabilities? = null
    private var announced = emptySet<ConnectivityManager.NetworkCallback>()

    /** The running application is in its default process, and from now on its main looper's clock follows real time. */
    fun run() {
        app = RuntimeEnvironment.getApplication().apply {
            // A manifest that names no process runs the app in one named as its package (Robolectric names none, so
            // WorkManager took itself for a secondary process and ran no work).
            applicationInfo.processName = packageName
            ShadowApplication.setProcessName(packageName)
        }
        followedAt = System.nanoTime() / 1_000_000
        online = null
        IdlingRegistry.getInstance().register(this)
    }

    /** The device is online: its active network reaches the internet and is announced to the registered callbacks. */
    fun goOnline() {
        if (app !== RuntimeEnvironment.getApplication()) run()
        val network = app!!.getSystemService(ConnectivityManager::class.java)!!
        online = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        announced = emptySet()
        shadowOf(network).setNetworkCallbacksEnabled(true)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
    }

    /** Moves the main looper's clock on by the real time passed since the last move, and tells the callbacks registered
     *  since of the network. */
    fun follow() {
        val app = app?.takeIf { it === RuntimeEnvironment.getApplication() } ?: return
        val now = System.nanoTime() / 1_000_000
        if (now > followedAt) ShadowSystemClock.advanceBy(Duration.ofMillis(now - followedAt))
        followedAt = now
        val network = app.getSystemService(ConnectivityManager::class.java)!!
        val callbacks = shadowOf(network).networkCallbacks.toSet()
        // Robolectric tells each callback of the network once, then of its capabilities; it runs on the next idle.
        if (online != null && !announced.containsAll(callbacks)) {
            shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
        }
        announced = callbacks
    }

    override fun getName() = "device clock"

    override fun isIdleNow() = true.also { follow() }

    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
}
