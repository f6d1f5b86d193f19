package app.scan

import android.content.Context
import android.os.Vibrator
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator

/** T15 scan feedback: every status plays its tones and vibration and pulses the flash state. */
@RunWith(RobolectricTestRunner::class)
class ScanFeedbackTest {

    @Test
    fun eachStatusPlaysItsPattern() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val job = Job()
        val state = FeedbackState()
        val player = ObveRenPlayer(context, CoroutineScope(job), state)
        @Suppress("DEPRECATION")
        val vibrator = shadowOf(context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        for ((i, status) in ScanStatus.entries.withIndex()) {
            ShadowToneGenerator.reset()
            val pattern = feedbackPattern(status)
            player.play(status)
            job.children.toList().joinAll()
            assertEquals(status.name, pattern.tones.map { it.first }, ShadowToneGenerator.getPlayedTones().map { it.type() })
            assertArrayEquals(status.name, pattern.vibrationPattern, vibrator.pattern)
            assertEquals(pattern.severity, state.severity.value)
            assertEquals(i + 1, state.count.value)
        }
        // Hands the state writes on, as Compose's frame loop would, so that later UI tests start idle.
        Snapshot.sendApplyNotifications()
        assertEquals(Severity.ERROR, feedbackPattern(ScanStatus.BLOCKED).severity)
        assertEquals(Severity.OK, feedbackPattern(ScanStatus.OK).severity)
    }
}
