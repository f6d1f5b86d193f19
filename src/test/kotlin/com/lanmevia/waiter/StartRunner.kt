package com.lanmevia.waiter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.Device

/**
 * The start command of the README, not a test: launches the app's launcher activity under Robolectric on a device
 * that is online, runs the steps given in -Dsteps (separated by ';': `tap:TEXT` the first clickable showing TEXT or
 * described so (on the dialog, while one is up), `type:FIELD=VALUE`, `key:NAME` with NAME a KeyEvent KEYCODE_
 * suffix, `back`, `wait:TEXT` until TEXT shows (30 s at most), `scan:CODE` the code on the keyboard-wedge scanner, then Enter, `home` the app to the
 * background and back to the front), and after the start and each
 * step prints the text on the screen and writes target/screens/NN.png. An activity of its own that the app starts is
 * launched, as the device does, and the steps go on there. The device's network is announced to the callbacks the app
 * registers, and its main-looper clock follows real time (stubs.Device).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartRunner {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()
    private val scenarios = mutableListOf<ActivityScenario<Activity>>()

    /** Robolectric's native graphics draws no window, and Compose settles a dialog's focused text field only when the
     *  dialog's window draws: each idle wait draws every window as it polls, as a device would. */
    private val drawWindows = object : IdlingResource {
        override fun getName() = "draw windows"
        override fun isIdleNow() = true.also {
            Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
                .forEach { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }
        }
        override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
    }

    @Before fun drawOnIdle() { IdlingRegistry.getInstance().register(drawWindows) }

    @After fun stopDrawing() { IdlingRegistry.getInstance().unregister(drawWindows) }

    @Test
    fun start() {
        // The device is online, and its clock runs in real time through each idle and wait.
        Device.goOnline()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        scenarios += ActivityScenario.launch<Activity>(launch)
        try {
            val steps = System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            show(0, "start")
            steps.forEachIndexed { i, step ->
                val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                when (verb) {
                    "tap" -> (hasClickAction() and (hasText(arg, substring = true) or hasContentDescription(arg, substring = true))).let {
                        // While a dialog is up, it covers the screen and takes the tap.
                        compose.onAllNodes(it and hasAnyAncestor(isDialog())).takeIf { d -> d.fetchSemanticsNodes().isNotEmpty() } ?: compose.onAllNodes(it)
                    }.onFirst().performClick()
                    "type" -> arg.split('=', limit = 2).let { (field, value) ->
                        compose.onNode(hasSetTextAction() and hasText(field, substring = true)).performTextReplacement(value)
                    }
                    "key", "back" -> keys(KeyEvent.keyCodeFromString("KEYCODE_" + (if (verb == "back") "BACK" else arg.uppercase())))
                    "wait" -> compose.waitUntil(30_000) { follow(); compose.onAllNodes(hasText(arg, substring = true)).fetchSemanticsNodes().isNotEmpty() }
                    "scan" -> keys(*KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(arg.toCharArray())
                        .filter { it.action == KeyEvent.ACTION_DOWN }.map { it.keyCode to it.metaState }.toTypedArray(), KeyEvent.KEYCODE_ENTER to 0)
                    "home" -> scenarios.last().moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
                    else -> error("unknown step $step")
                }
                show(i + 1, step)
            }
        } finally {
            scenarios.asReversed().forEach { it.close() }
        }
    }

    /** Presses and releases [codes] one after another on the front activity, 10 ms apart. */
    private fun keys(vararg codes: Int) = keys(*codes.map { it to 0 }.toTypedArray())

    /** Presses and releases each key with its meta state (shift for capitals and signs), as the device's key map types text. */
    private fun keys(vararg codes: Pair<Int, Int>) = scenarios.last().onActivity { a ->
        codes.forEachIndexed { i, (code, meta) ->
            val at = 1_000L + 10L * i
            a.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_DOWN, code, 0, meta))
            a.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_UP, code, 0, meta))
        }
    }

    /** The host's part: an activity of the app's own that it started comes to the front over the one that started it. */
    private fun follow() {
        compose.waitForIdle()
        shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }?.let {
            scenarios.last().moveToState(Lifecycle.State.CREATED)
            scenarios += ActivityScenario.launch<Activity>(it)
            compose.waitForIdle()
        }
    }

    private fun show(n: Int, step: String) {
        follow()
        println("== $n: $step")
        // The roots of the front activity and its dialogs: a covered activity's are not resumed, so not seen.
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach { printText(it) }
        // A platform alert dialog over it (the self-updater's offer) has no semantics: its title and message are printed.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { println("   [${shadowOf(it).title}] ${shadowOf(it).message}") }
        scenarios.last().onActivity { a ->
            val root = a.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/%02d.png".format(n)).apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (${file.path}, ${a.javaClass.simpleName})")
        }
    }

    private fun printText(node: SemanticsNode) {
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }
        if (!text.isNullOrBlank()) println("   $text")
        node.children.forEach { printText(it) }
    }
}
