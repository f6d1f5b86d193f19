/*
 * Turns a scan status into feedback on three channels that work independently. It sets a flash
 * signal in the optional FeedbackState, plays tones on a coroutine and starts a one-shot
 * vibration. Settings are read once at construction from private SharedPreferences. Volume is
 * clamped to 0..100, and each channel defaults to on. The ToneGenerator is created on the first
 * audible play and kept for reuse. The Vibrator is looked up lazily the first time vibration runs.
 */
package app.scan

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Воспроизводит звук и вибрацию по [ScanStatus] согласно [FeedbackSettings].
 */
internal class ObveRenPlayer(
    context: Context,
    val scope: CoroutineScope,
    /** Если предоставлен — вспышки экрана. */
    val feedbackState: FeedbackState? = null,
) {
    private val appContext = context.applicationContext
    private var toneGenerator: ToneGenerator? = null
    /**
     * -1 marks "no cached generator"; it can never equal a clamped volume.
     */
    private var toneVolume: Int = -1

    // Настройки читаются из SharedPreferences один раз при создании.
    private val settings: FeedbackSettings = run {
        val prefs = appContext.getSharedPreferences("lanmevia_scan_feedback", Context.MODE_PRIVATE)
        FeedbackSettings(
            prefs.getInt("volume", 85).coerceIn(0, 100),
            prefs.getBoolean("sound", true),
            prefs.getBoolean("vibration", true),
            prefs.getBoolean("flash", true),
        )
    }

    private val vibrator: Lazy<Vibrator?> = lazy {
        // SDK 21–30 uses the older service, and 31 and up takes the default vibrator from
        // VibratorManager. Any other SDK yields null, which turns vibration into a no-op.
        when (Build.VERSION.SDK_INT) {
            in 21..30 ->
                @Suppress("DEPRECATION")
                (appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)

            in 31..Int.MAX_VALUE ->
                (appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator

            else -> null
        }
    }

    fun play(status: ScanStatus) {
        val pattern = feedbackPattern(status)

        // Вспышка (не зависит от звука/вибрации)
        if (settings.flash) {
            feedbackState?.let {
                it.severity.value = pattern.severity
                // The counter grows even when the severity repeats. flashPulse returns without
                // animating only while it is 0.
                it.count.value = it.count.value + 1
            }
        }

        // Volume 0 skips sound entirely, and no generator is created.
        if (settings.sound && settings.volume > 0) {
            var tg = toneGenerator
            // A new generator is needed when none is cached or when its volume differs from the
            // settings.
            if (tg == null || toneVolume != settings.volume) {
                if (tg != null) {
                    try { tg.release() } catch (_: Throwable) {}
                }
                toneGenerator = null
                toneVolume = -1
                // If construction fails, toneGenerator stays null, so the next play tries again.
                tg = runCatching { ToneGenerator(AudioManager.STREAM_NOTIFICATION, settings.volume) }
                    .getOrNull()
                    ?.also { toneGenerator = it; toneVolume = settings.volume }
            }
            if (tg != null) {
                val toneGen: ToneGenerator = tg
                // The tones run on Default so that the delays in playTones do not block the
                // caller. play returns before the sound ends.
                scope.launch(Dispatchers.Default) { playTones(pattern, toneGen) }
            }
        }

        if (settings.vibration) {
            val vibration = pattern.vibrationPattern
            val v = vibrator.value
            if (v != null) {
                runCatching {
                    if (v.hasVibrator()) {
                        // Repeat index -1 plays the waveform once. Any exception here is swallowed
                        // by runCatching.
                        v.vibrate(VibrationEffect.createWaveform(vibration, -1))
                    }
                }
            }
        }
    }
}
