package com.lanmevia.waiter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The start command of the README, not a test: launches the app's launcher activity under Robolectric, runs the
 * steps given in -Dsteps (separated by ';': `tap:TEXT`, `type:FIELD=VALUE`, `key:NAME` with NAME a KeyEvent
 * KEYCODE_ suffix, `back`), and after the start and each step prints the text on the screen and writes
 * target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartRunner {
    @get:Rule val compose = createEmptyComposeRule()

    /** Robolectric's native graphics draws no window, and Compose settles a dialog's focused text field only when the
     *  dialog's window draws: each idle wait draws every window as it polls, as a device would. */
    private val drawWindows = object : IdlingResource {
        override fun getName() = "draw windows"
        override fun isIdleNow() = true.also {
            Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java)).views
                .forEach { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }
        }
        override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
    }

    @Before fun drawOnIdle() { IdlingRegistry.getInstance().register(drawWindows) }

    @After fun stopDrawing() { IdlingRegistry.getInstance().unregister(drawWindows) }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            val steps = System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            show(scenario, 0, "start")
            steps.forEachIndexed { i, step ->
                val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                when (verb) {
                    "tap" -> compose.onNode(hasText(arg, substring = true)).performClick()
                    "type" -> arg.split('=', limit = 2).let { (field, value) ->
                        compose.onNode(hasSetTextAction() and hasText(field, substring = true)).performTextReplacement(value)
                    }
                    "key", "back" -> scenario.onActivity { a ->
                        val code = KeyEvent.keyCodeFromString("KEYCODE_" + (if (verb == "back") "BACK" else arg.uppercase()))
                        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                    }
                    else -> error("unknown step $step")
                }
                show(scenario, i + 1, step)
            }
        }
    }

    private fun show(scenario: ActivityScenario<Activity>, n: Int, step: String) {
        compose.waitForIdle()
        println("== $n: $step")
        runCatching { printText(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()) }
            .onFailure { println("(no compose content: ${it.message})") }
        scenario.onActivity { a ->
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
