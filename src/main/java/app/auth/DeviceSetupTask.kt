/*
 * Performs one device setup action per call, chosen by the kind fixed at construction, and returns
 * its value, null or Unit. The country and identity lookups turn any exception into null, and the
 * device id lives in private shared preferences. Kinds 0 to 3 return from inside the when, and
 * every other kind falls through to scheduling the sync work.
 */
package app.auth

import android.content.Context
import android.telephony.TelephonyManager
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import A8.BrandCache
import app.brand.AuthProvider as OwnershipMode
import app.brand.LoginSelection as DeviceIdentity
import com.lanmevia.tsd.picking.PickingSyncWorker
import java.util.UUID

/**
 * Device-level one-shot tasks selected by [kind]: 0 reads the device identity, 1 the country ISO code,
 * 2 and 3 the persisted device id (created on first use), anything else schedules the picking sync.
 */
internal class DeviceSetupTask(private val context: Context, private val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        // Each listed kind returns directly, so the scheduling code below runs only for kinds
        // outside 0 to 3.
        when (kind) {1 -> {
                val result = runCatching {
                    // This return leaves invoke itself with null, not just the runCatching block,
                    // when the telephony service is unavailable.
                    val telephonyManager = context.applicationContext.getSystemService("phone") as? TelephonyManager
                        ?: return null
                    // SIM country first, network country as fallback; blank values count as missing
                    var countryIso = telephonyManager.simCountryIso
                    // For example, an empty SIM code with network code "de" yields "DE", and two
                    // blank codes yield null.
                    if (countryIso != null && countryIso.isBlank()) {
                        countryIso = null
                    }
                    if (countryIso == null) {
                        countryIso = telephonyManager.networkCountryIso
                        if (countryIso != null && countryIso.isBlank()) {
                            countryIso = null
                        }
                    }
                    countryIso?.uppercase()
                }
                // Exceptions thrown while reading the codes also end as null.
                return result.getOrNull()
            }2 -> {
                val sharedPreferences =
                    context.applicationContext.getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
                // A missing or blank stored id is replaced by a new random UUID, which is saved
                // and returned.
                val storedId = sharedPreferences.getString("device_id", null)
                if (storedId != null) {
                    if (!storedId.isBlank()) {
                        return storedId
                    }
                }
                val deviceId = UUID.randomUUID().toString()
                // apply() writes in the background, so the id is returned before the write is
                // known to have finished.
                sharedPreferences.edit().putString("device_id", deviceId).apply()
                return deviceId
            }3 -> {
                val sharedPreferences =
                    context.applicationContext.getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
                val storedId = sharedPreferences.getString("device_id", null)
                if (storedId != null) {
                    if (!storedId.isBlank()) {
                        return storedId
                    }
                }
                val deviceId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("device_id", deviceId).apply()
                return deviceId
            }0 -> {
                val result = try {
                    val ownershipKind = BrandCache.loadOwnershipModeCached(context)
                    // Without a cached ownership mode there is no identity and the result is null.
                    if (ownershipKind == null) {
                        null
                    } else {
                        // An unrecognized wire value falls back to AWS instead of giving up.
                        val mode = OwnershipMode.fromWire(ownershipKind) ?: OwnershipMode.AWS
                        val id = BrandCache.loadBrandCached(context)
                        DeviceIdentity(mode, id)
                    }
                } catch (e: Exception) {
                    // Any exception from the cache reads yields null.
                    null
                }
                return result
            }
        }
        // Failures here, such as WorkManager being unavailable, are swallowed, and the call still
        // returns Unit.
        runCatching {
            val workManager = WorkManager.getInstance(context.applicationContext)
            // The sync runs only while the device has a network connection.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequest.Builder(PickingSyncWorker::class.java)
                .setConstraints(constraints)
                .addTag("lanmevia-tsd-picking-sync")
                .build()
            // KEEP leaves an already queued or running sync with this name in place, so repeated
            // calls do not stack requests.
            workManager.enqueueUniqueWork("lanmevia-tsd-picking-sync", ExistingWorkPolicy.KEEP, request)
        }
        return Unit
    }
}
