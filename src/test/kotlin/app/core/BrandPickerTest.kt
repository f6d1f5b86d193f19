package app.core

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.brand.Brands
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** W20: the sign-in screen's brand gear saves the domain that sign-in then goes to. */
@RunWith(RobolectricTestRunner::class)
class BrandPickerTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun pickedDomainIsWhereSignInGoes() {
        val app = RuntimeEnvironment.getApplication()
        var changed = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { BrandGearForLocale("en", enabled = true, onClick = { changed++ }) }
        compose.onNodeWithTag("sign-in-brand-gear").performClick()
        compose.onNodeWithTag("brand-gear-custom").performClick()
        compose.onNodeWithTag("brand-gear-domain").performTextReplacement("http://127.0.0.1:9")
        compose.onNodeWithTag("brand-gear-save").performClick()
        compose.waitForIdle()
        assertEquals(1, changed)
        assertEquals("http://127.0.0.1:9", Brands.selected(app).url)
        assertEquals("http://127.0.0.1:9/", Brands.selected(app).cognitoEndpoint)

        compose.onNodeWithTag("sign-in-brand-gear").performClick()
        compose.onNodeWithTag("brand-gear-default").performClick()
        compose.onNodeWithTag("brand-gear-save").performClick()
        compose.waitForIdle()
        assertEquals(Brands.DEFAULT, Brands.selected(app))
    }
}
