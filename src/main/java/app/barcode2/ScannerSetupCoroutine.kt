/*
 * Registers a broadcast receiver for a vendor scanner's result actions, sends the profile's setup
 * intents, and keeps the receiver alive until the producing flow closes. The actions come from the
 * selected profile, the controller's extra profiles and every vendor in the loader's file. Setup
 * depends on the profile's setup kind, and each kind's intents go out through
 * ScannerController.sendBroadcasts. The receiver is created before registration with this producer
 * scope, and the final awaitClose ties its unregistration to cancellation.
 */
package app.barcode2

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.serialization.json.JsonPrimitive
import vendor.VendorIntentSpec
import vendor.VendorProfile
import vendor.VendorProfileLoader

/**
 * The controller's untyped fields must hold a Context, a VendorProfileLoader and a
 * List<VendorProfile>, or the casts below throw ClassCastException.
 */
internal suspend fun ProducerScope<Scan>.runScannerSetup(
    controller: ScannerController,
) {
    val receiver = ScanResultReceiver(controller, this)
    // Each distinct action is added once, because the LinkedHashSet below drops actions shared by
    // several profiles while keeping their first-seen order.
    val filter = IntentFilter()

    // Listen for the actions of the active profile, the extra profiles and the loader's profiles
    val vendorProfile = controller.data as VendorProfile?
    val loader = controller.config as VendorProfileLoader
    (listOfNotNull(vendorProfile) + (controller.observable as List<VendorProfile>) + loader.file.vendors)
        .mapTo(LinkedHashSet<String>()) { it.action }
        .forEach { action ->
            filter.addAction(action)
        }

    // Adding the default category lets intents that carry CATEGORY_DEFAULT still match the filter.
    filter.addCategory(Intent.CATEGORY_DEFAULT)

    // The receiver is exported so vendor scanner services can reach it
    (controller.context as Context).applicationContext.let { ctx ->
        ContextCompat.registerReceiver(ctx, receiver, filter, null, null, ContextCompat.RECEIVER_EXPORTED)
    }

    // Broadcast vendor scanner config
    if (controller.active && vendorProfile != null) {
        // This app's package goes into the DataWedge APP_LIST, with "*" covering all of its
        // activities.
        val packageName = (controller.context as Context).packageName
        val setup = vendorProfile.setup
        val action = vendorProfile.action

        // An unknown or unlisted kind sends nothing, but the receiver stays registered.
        when (setup.kind) {
            "datawedge" -> {
                // Without a configured name the profile is called "Acme".
                val profileName = setup.profileName ?: "Acme"
                // One SET_CONFIG broadcast creates the profile if it does not exist, enables
                // barcode input and the listed decoders, sends output as intents using this
                // profile's action, and turns keystroke output off.
                val broadcasts = listOf(
                    VendorIntentSpec(
                        action = "com.symbol.datawedge.api.ACTION",
                        packageName = null,
                        extras = mapOf(
                            "com.symbol.datawedge.api.SET_CONFIG" to mapOf(
                                "PROFILE_NAME" to profileName,
                                "PROFILE_ENABLED" to "true",
                                "CONFIG_MODE" to "CREATE_IF_NOT_EXIST",
                                "APP_LIST" to listOf(
                                    mapOf(
                                        "PACKAGE_NAME" to packageName,
                                        "ACTIVITY_LIST" to listOf("*")
                                    )
                                ),
                                "PLUGIN_CONFIG" to listOf(
                                    mapOf("PLUGIN_NAME" to "BARCODE", "RESET_CONFIG" to "false", "PARAM_LIST" to mapOf(
                                        "scanner_selection" to "auto",
                                        "scanner_input_enabled" to "true",
                                        "decoder_datamatrix" to "true",
                                        "decoder_gs1_datamatrix" to "true",
                                        "decoder_pdf417" to "true",
                                        "decoder_i2of5" to "true",
                                        "decoder_gs1_128" to "true",
                                        "decoder_qrcode" to "true",
                                        "decoder_gs1_qrcode" to "true",
                                    )),
                                    mapOf("PLUGIN_NAME" to "INTENT", "RESET_CONFIG" to "true", "PARAM_LIST" to mapOf(
                                        "intent_output_enabled" to "true",
                                        "intent_action" to action,
                                        "intent_delivery" to "2",
                                    )),
                                    mapOf("PLUGIN_NAME" to "KEYSTROKE", "RESET_CONFIG" to "true", "PARAM_LIST" to mapOf(
                                        "keystroke_output_enabled" to "false",
                                    )),
                                ),
                            )
                        ),
                    )
                )
                ScannerController.sendBroadcasts(controller, broadcasts)
            }
            "newland-config" -> {
                // Each configured intent becomes one broadcast, and extras that are JSON objects
                // or arrays are dropped.
                val broadcasts = setup.intents.map { intent ->
                    VendorIntentSpec(
                        action = intent.action,
                        packageName = null,
                        extras = intent.extras.mapNotNull { (key, element) ->
                            val primitive = element as? JsonPrimitive ?: return@mapNotNull null
                            // Non-string JSON values become numbers or booleans where possible
                            val value: Any = when {
                                // For example, an unquoted 5 becomes Int 5, true becomes Boolean
                                // true, 1.5 stays the string "1.5", a JSON null becomes the string
                                // "null", and a quoted "5" stays a String.
                                !primitive.isString -> primitive.content.toIntOrNull()
                                    ?: primitive.content.toBooleanStrictOrNull()
                                    ?: primitive.content
                                else -> primitive.content
                            }
                            key to value
                        }.toMap(),
                    )
                }
                ScannerController.sendBroadcasts(controller, broadcasts)
            }
            "honeywell-claim" -> {
                // Without a configured name the profile is called "Acme".
                val profileName = setup.profileName ?: "Acme"
                // A claim broadcast is sent explicitly to the named package, asking for scan data
                // as intents that use this profile's action.
                val broadcasts = listOf(
                    VendorIntentSpec(
                        action = "com.honeywell.aidc.action.ACTION_CLAIM_SCANNER",
                        packageName = "com.intermec.datacollectionservice",
                        extras = mapOf(
                            "com.honeywell.aidc.extra.EXTRA_SCANNER" to "dcs.scanner.imager",
                            "com.honeywell.aidc.extra.EXTRA_PROFILE" to profileName,
                            "com.honeywell.aidc.extra.EXTRA_PROPERTIES" to mapOf(
                                "DPR_DATA_INTENT" to true,
                                "DPR_DATA_INTENT_ACTION" to action,
                            ),
                        ),
                    )
                )
                ScannerController.sendBroadcasts(controller, broadcasts)
            }
        }
    }

    // awaitClose suspends until the flow closes or its collector is cancelled, then unregisters
    // the receiver.
    awaitClose {
        // An IllegalArgumentException thrown because the receiver is no longer registered is
        // ignored.
        try {
            (controller.context as Context).applicationContext.unregisterReceiver(receiver)
        } catch (_: IllegalArgumentException) {}
    }
}
