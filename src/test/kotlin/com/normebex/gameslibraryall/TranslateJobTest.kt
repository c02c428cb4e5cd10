/*
 * Opens a game's details under a Russian locale and translates its description. The first request
 * goes to an address that fails, so the screen reports the failure. After the server address is
 * restored, a second tap shows the text the server marked with the ru code.
 */
package com.normebex.gameslibraryall

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A description translated for a Russian-speaking user, through the translation worker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru-w400dp-h800dp")
class TranslateJobTest {
    @get:Rule(order = 0) val fresh = FreshApp()
    @get:Rule(order = 1) val ui = createAndroidComposeRule<MainActivity>()

    @Test
    fun detailsTranslateTheDescriptionOrSayItFailed() {
        ui.waitFor("Wandering Kiln")
        ui.onNodeWithText("Wandering Kiln").performClick()
        ui.waitFor("A wandering potter", substring = true)
        val worker = System.getProperty("translate.url")
        // The request made with this address fails, as the next wait shows. The saved value is put
        // back before the retry.
        System.setProperty("translate.url", "http://127.0.0.1:9/")
        ui.onNodeWithContentDescription("Translate").performScrollTo().performClick()
        ui.waitFor("Translation failed")
        System.setProperty("translate.url", worker)
        ui.onNodeWithContentDescription("Translate").performScrollTo().performClick()
        // The description text is replaced with its translation.
        ui.waitFor("[ru] A wandering potter", substring = true)
        ui.waitFor("Translation")
    }
}
