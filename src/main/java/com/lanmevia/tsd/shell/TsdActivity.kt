/*
 * Turns key events from a barcode gun that types codes as keystrokes (keyboard wedge) into scan
 * results, matches the device against vendor profiles, and sets up the shell view model and UI.
 * dispatchKeyEvent maps each non-system key down to a HidKey and adds printable characters and
 * separators to the handler's accumulator. On Enter it builds a result that the handler applies.
 * Key codes whose down was consumed go into handler.pressed, so their matching up is consumed too.
 * onCreate merges the ScannerController flow and the wedge flow into scanEvents for ShellScreen,
 * and starts network monitoring once per ViewModel. graph and scanEvents are lateinit and must not
 * be read before onCreate assigns them.
 */
package com.lanmevia.tsd.shell

import app.camera.ResourceHolder
import app.camera.loadVendorProfiles
import barcode.ApplyOutcome
import barcode.ConsumeDecision
import barcode.HardwareKeyHandler
import barcode.KeyDecision
import app.barcode2.KeystrokeAccumulator
import barcode.KeystrokeEvent
import barcode.PassDecision
import app.draw.ScanEvent
import app.barcode2.ScannerController
import barcode.gs1.Gs1Parser
import barcode.gs1.HidKey
import app.obveren.NetworkCallbackRegistration
import app.obveren.NetworkStateCallback
import app.obveren.ShellViewModel
import app.obveren.TsdHost
import app.stock.TaskLinks
import vendor.VendorProfile
import com.lanmevia.tsd.shell.ui.ShellScreen

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.KeyEvent

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import java.util.Locale
import java.util.UUID

/**
 * الـ Activity الرئيسي لـ TSD.
 *
 * يلتقط ضغطات مسدس الباركود اللي يكتب الرموز كـ key events (keyboard wedge) عبر
 * `dispatchKeyEvent`، ويجمع مصادر الـ scan (الـ scanner controller والـ wedge) في flow مشترك.
 */
class TsdActivity : ComponentActivity() {

    /** الجهاز المطابق من بروفايلات الـ vendors (Build.MANUFACTURER / Build.MODEL). */
    var matchedDevice: VendorProfile? = null

    /**
     * Built in onCreate from the list of scan sources, and its events flow feeds scanEvents.
     */
    lateinit var graph: ResourceHolder

    /**
     * Shared with replay 0, so a collector that subscribes late does not receive earlier scans.
     * Sharing stops 2000 ms after the last subscriber leaves.
     */
    lateinit var scanEvents: SharedFlow<ScanEvent>

    val viewModel: ShellViewModel by viewModels()

    /**
     * The same handler instance serves dispatchKeyEvent and is the wedge flow added in onCreate,
     * whichever touches it first creates it.
     */
    internal val keyHandlerLazy: Lazy<HardwareKeyHandler> = lazy {
        HardwareKeyHandler(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // System keys skip the wedge logic entirely and go straight to super.
        if (!event.isSystem) {
            val handler = keyHandlerLazy.value
            val consumed = when (event.action) {
                // لو الـ handler التقط الـ down، يلتقط الـ up كمان.
                KeyEvent.ACTION_UP -> handler.pressed.remove(event.keyCode)
                // A down builds a HidKey in one of three ways: a named key, Ctrl+] (GS on some
                // guns), or the typed character.
                KeyEvent.ACTION_DOWN -> {
                    val ctrl = event.isCtrlPressed
                    val alt = event.isAltPressed
                    val shift = event.isShiftPressed
                    // F keys rely on F1..F12 being consecutive key codes, for example KEYCODE_F5
                    // gives "F" + (F5 - F1 + 1) = "F5".
                    val modeKey = when {
                        event.keyCode == KeyEvent.KEYCODE_ENTER ||
                            event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER -> "Enter"
                        event.keyCode == KeyEvent.KEYCODE_TAB -> "Tab"
                        event.keyCode == KeyEvent.KEYCODE_SHIFT_LEFT ||
                            event.keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT -> "Shift"
                        event.keyCode == KeyEvent.KEYCODE_CTRL_LEFT ||
                            event.keyCode == KeyEvent.KEYCODE_CTRL_RIGHT -> "Control"
                        event.keyCode == KeyEvent.KEYCODE_ALT_LEFT ||
                            event.keyCode == KeyEvent.KEYCODE_ALT_RIGHT -> "Alt"
                        event.keyCode == KeyEvent.KEYCODE_META_LEFT ||
                            event.keyCode == KeyEvent.KEYCODE_META_RIGHT -> "Meta"
                        event.keyCode == KeyEvent.KEYCODE_CAPS_LOCK -> "CapsLock"
                        event.keyCode == KeyEvent.KEYCODE_NUM_LOCK -> "NumLock"
                        event.keyCode == KeyEvent.KEYCODE_FUNCTION -> "Fn"
                        event.keyCode in KeyEvent.KEYCODE_F1..KeyEvent.KEYCODE_F12 ->
                            "F" + (event.keyCode - KeyEvent.KEYCODE_F1 + 1)
                        else -> null
                    }
                    val hidKey = when {
                        modeKey != null -> HidKey(key = modeKey, code = null, ctrl = ctrl, shift = shift, alt = alt)
                        // Ctrl + ] (GS في بعض المسدسات)
                        event.keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET && ctrl ->
                            HidKey(key = "]", code = "BracketRight", ctrl = true, shift = shift, alt = alt)
                        else -> {
                            // unicodeChar بدون حالة Ctrl
                            val raw = event.getUnicodeChar(event.metaState and KeyEvent.META_CTRL_MASK.inv())
                            // raw is 0 when the key types nothing, and the COMBINING_ACCENT bit
                            // marks a dead key. Both give null. The Ctrl bit is cleared first so
                            // Ctrl+letter still yields its letter.
                            if (raw != 0 && (raw and KeyCharacterMap.COMBINING_ACCENT) == 0) {
                                HidKey(key = String(Character.toChars(raw)), code = null, ctrl = ctrl, shift = shift, alt = alt)
                            } else {
                                null
                            }
                        }
                    }

                    val acc = handler.accumulator
                    // Keys that give no HidKey are swallowed only in capture mode. They are
                    // recorded so that their up is swallowed as well.
                    if (hidKey == null) {
                        val swallow = acc.config.capture
                        if (swallow) handler.pressed.add(event.keyCode)
                        swallow
                    } else {
                        val now = event.eventTime
                        // Outside capture mode the key reaches the focused view by default, even
                        // while it is buffered.
                        var decision: KeyDecision = if (acc.config.capture) ConsumeDecision else PassDecision
                        val key = hidKey.key
                        val events = acc.events
                        // Enter with an empty buffer keeps the default decision. Otherwise the
                        // buffer is cleared whether or not buildResult returns a result, and only
                        // a non-null result is applied.
                        if (key == "Enter") {
                            if (events.isNotEmpty()) {
                                val res = acc.buildResult(acc.config.capture)
                                events.clear()
                                if (res != null) decision = ApplyOutcome(res)
                            }
                        } else if (key !in KeystrokeAccumulator.modifierKeys) {
                            val isSep = Gs1Parser.isSeparatorKey(hidKey)
                            // Exactly one code point with no Ctrl or Alt, so names such as "Tab"
                            // or "F5" never count, while a surrogate-pair character does.
                            val isPrintChar = !hidKey.ctrl && !hidKey.alt &&
                                key.codePointCount(0, key.length) == 1
                            if (isSep || isPrintChar) {
                                // separator قبل أي char لا يُحتسَب إلا في capture-mode
                                if (!isSep || events.isNotEmpty() || acc.config.capture) {
                                    // The gap to the previous buffered key decides whether the
                                    // buffer is stale. The check applies only outside capture
                                    // mode.
                                    val tail = events.lastOrNull()
                                    if (tail != null) {
                                        val config = acc.config
                                        if (!config.capture) {
                                            val delta = now - tail.timestamp
                                            // Example: with maxIntervalMs 50 and gsGapToleranceMs
                                            // 200, a character 80 ms after a character clears the
                                            // buffer. If either key is a separator the limit is
                                            // 200, so the same 80 ms gap keeps it.
                                            val maxAllowed = if (!tail.isSeparatorKey && !isSep) {
                                                config.maxIntervalMs
                                            } else {
                                                maxOf(config.gsGapToleranceMs, config.maxIntervalMs)
                                            }
                                            // The timeout may have just emptied the buffer, so the
                                            // separator condition is checked again below.
                                            if (delta > maxAllowed) events.clear()
                                        }
                                    }
                                    // A separator that would start an empty buffer outside capture
                                    // mode is passed through rather than stored.
                                    if (!isSep || events.isNotEmpty() || acc.config.capture) {
                                        events.add(
                                            KeystrokeEvent(
                                                key = hidKey, timestamp = now,
                                                isSeparatorKey = isSep,
                                            ),
                                        )
                                        // Buffered separators are consumed even outside capture
                                        // mode, so the GS key never reaches the UI. Buffered
                                        // characters keep the default decision.
                                        if (isSep) decision = ConsumeDecision
                                    } else {
                                        decision = PassDecision
                                    }
                                } else {
                                    decision = PassDecision
                                }
                            }
                        }
                        // Applying an outcome and consuming both report the event as handled.
                        val result = when (decision) {
                            is ApplyOutcome -> {
                                handler.handleOutcome(decision)
                                true
                            }
                            ConsumeDecision -> true
                            PassDecision -> false
                        }
                        // Remembering the code makes the ACTION_UP branch consume the matching up.
                        if (result) {
                            handler.pressed.add(event.keyCode)
                        }

                        // idle-flush: يعيد جدولة تفريغ الكلمة بعد آخر ضغطة
                        val flushDelay = acc.config.idleFlushMs
                        // removeCallbacks first keeps a single pending flush. Example: with
                        // idleFlushMs 100 the flush runs 105 ms after the latest key that left
                        // events buffered.
                        if (flushDelay > 0 && events.size > 0) {
                            handler.handler.removeCallbacks(handler.flushTask)
                            handler.handler.postDelayed(handler.flushTask, flushDelay + 5)
                        }
                        result
                    }
                }
                else -> false
            }
            // Handled events stop here, and everything else goes through normal dispatch.
            if (consumed) return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // حمّل بروفايلات الأجهزة وطابق Build.MANUFACTURER + Build.MODEL.
        val loader = runCatching { loadVendorProfiles(this) }.getOrNull()
        // If profile loading throws, the loader is null, so there is no device match and no
        // ScannerController.
        matchedDevice = if (loader != null) {
            val mfr = (Build.MANUFACTURER ?: "").lowercase(Locale.ROOT)
            val model = (Build.MODEL ?: "").lowercase(Locale.ROOT)
            // When both manufacturer and model are blank, no profile can match.
            if (!mfr.isBlank() || !model.isBlank()) {
                // Pass 1 takes the first vendor with a non-blank manufacturer entry contained in
                // Build.MANUFACTURER. Pass 2 runs only if pass 1 finds nothing, and only checks
                // vendors that list manufacturers. In pass 2, model entries shorter than 3
                // characters are skipped, so "x1" never matches while "tc5" matches a model of
                // "tc52".
                val file = loader.file
                // pass 1: manufacturers فقط.
                file.vendors.firstOrNull { vendor ->
                    vendor.match.manufacturers.any { manStr ->
                        !manStr.isBlank() && mfr.contains(manStr.lowercase(Locale.ROOT))
                    }
                }
                    // pass 2: models[] للـ vendors اللي عندها manufacturers.
                    ?: file.vendors.firstOrNull { vendor ->
                        vendor.match.manufacturers.isNotEmpty() &&
                            vendor.match.models.any { modStr ->
                                modStr.length >= 3 &&
                                    model.contains(modStr.lowercase(Locale.ROOT))
                            }
                    }
            } else {
                null
            }
        } else {
            null
        }

        val sources = buildList<Flow<ScanEvent>> {
            if (loader != null) {
                val prefs = applicationContext
                    .getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
                // A blank stored id is treated as missing. A new UUID is saved with apply, which
                // writes asynchronously.
                val deviceId = prefs.getString("device_id", null)?.takeIf { !it.isBlank() }
                    ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
                val controller = ScannerController(this@TsdActivity, loader, matchedDevice, deviceId)
                // The flow is cold, so collectScans runs for each collection of this source.
                add(flow { controller.collectScans(this) })
            }
            // Hardware keyboard wedge
            add(keyHandlerLazy.value.events)
        }
        graph = ResourceHolder(sources)
        // lifecycleScope ends the sharing when the activity is destroyed.
        scanEvents = graph.events.shareIn(lifecycleScope, SharingStarted.WhileSubscribed(2000), replay = 0)

        val shellViewModel = viewModel
        val pending: Intent? = intent
        // A missing app extra falls back to "work", and a blank vertical becomes null.
        val shellApp = pending?.getStringExtra("com.lanmevia.tsd.APP") ?: "work"
        val shellVertical = pending?.getStringExtra("com.lanmevia.tsd.VERTICAL")
            ?.takeIf { !it.isBlank() }
        shellViewModel.host = TsdHost(app = shellApp, vertical = shellVertical)
        // مراقبة الاتصال — مرة واحدة لكل ViewModel.
        if (!shellViewModel.networkMonitorStarted) {
            // The flag lives on the ViewModel, which outlives configuration changes, so recreation
            // does not register a second callback.
            shellViewModel.networkMonitorStarted = true
            val manager = shellViewModel.getApplication<Application>()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (manager != null) {
                // Online only when the active network reports the internet capability. No active
                // network means offline.
                var online = false
                val activeNetwork = manager.activeNetwork
                if (activeNetwork != null) {
                    online = manager.getNetworkCapabilities(activeNetwork)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                }
                // This seeds onlineState before any callback fires.
                shellViewModel.onlineState.value = online
                val callback = NetworkStateCallback(shellViewModel, manager)
                // A failed registration is ignored, but the closeable is still attached below.
                runCatching { manager.registerDefaultNetworkCallback(callback) }
                // The closeable runs when the ViewModel is cleared.
                shellViewModel.addCloseable(NetworkCallbackRegistration(shellViewModel, manager, callback))
            }
            // The loop runs in viewModelScope, so it outlives the activity and ends with the
            // ViewModel.
            shellViewModel.viewModelScope.launch {
                shellViewModel.monitorConnectivity()
            }
        }
        // The launch intent is handed to TaskLinks here, and later intents are handled in
        // onNewIntent.
        TaskLinks.handleIntent(intent)
        setContent {
            ShellScreen(viewModel, scanEvents)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent see the newest one.
        setIntent(intent)
        TaskLinks.handleIntent(intent)
    }
}
