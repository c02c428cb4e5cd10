/*
 * Drives MainActivity from an empty start: the onboarding pages, the stored onboarding flag, and
 * the download screen, including a failed checksum and a retry. FreshApp runs first with nothing
 * stored or installed, so the compose rule launches the activity on that state.
 */
package com.normebex.gameslibraryall

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.normebex.gameslibraryall.data.RemoteAssetsInstaller
import com.normebex.gameslibraryall.data.SettingsRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A first start: nothing stored, nothing installed. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    @get:Rule(order = 0) val fresh = FreshApp(onboarded = false, installed = false)
    @get:Rule(order = 1) val ui = createAndroidComposeRule<MainActivity>()

    /**
     * This reads the first value that a new SettingsRepo emits, which is the flag as stored on
     * disk.
     */
    private fun onboardingDone() = runBlocking { SettingsRepo(appContext).onboardingDoneFlow.first() }

    @Test
    fun startShowsOnboardingOnceTheFlagHasLoadedAndSkipStoresIt() {
        // This is the first onboarding page. It only shows once the flag has loaded as unset.
        ui.waitFor("Discover games")
        assertFalse(onboardingDone())
        ui.onNodeWithText("Skip").performClick()
        ui.waitFor("Download game data")
        assertTrue(onboardingDone())
    }

    @Test
    fun onboardingNextWalksFourPagesStartStoresTheFlagAndALaterStartSkipsIt() {
        ui.waitFor("Discover games")
        // Each Next moves to the next page, so three clicks walk pages two to four. The last page
        // offers Start instead.
        for (title in listOf("Curate your library", "Keep your favorites", "Sign in to sync")) {
            ui.onNodeWithText("Next").performClick()
            ui.waitFor(title)
        }
        ui.onNodeWithText("Start").performClick()
        ui.waitFor("Download game data")
        assertTrue(onboardingDone())
        // After recreate the flag is read back from storage. Onboarding is skipped, but the
        // download screen stays because nothing is installed.
        ui.activityRule.scenario.recreate()
        ui.waitFor("Download game data")
        assertFalse(ui.shown("Discover games"))
    }

    @Test
    fun downloadShowsTheErrorThenATapRetriesAndOpensTheLibrary() {
        ui.waitFor("Skip")
        ui.onNodeWithText("Skip").performClick()
        ui.waitFor("Download size: 45.9 MB")
        val sha256 = System.getProperty("assets.sha256")
        // The expected checksum is swapped for another 64-character value, and the next wait shows
        // the install then fails. FreshApp sets the real value again before each test.
        System.setProperty("assets.sha256", "0".repeat(64))
        ui.onNodeWithText("Download").performClick()
        ui.waitFor("Checksum mismatch")
        // A failed install leaves no installed directory behind.
        assertEquals(null, RemoteAssetsInstaller(appContext).installedDir())
        System.setProperty("assets.sha256", sha256)
        ui.onNodeWithText("Download").performClick()
        // "Categories" belongs to the main screen, so seeing it means the install succeeded.
        ui.waitFor("Categories")
        assertNotNull(RemoteAssetsInstaller(appContext).installedDir())
    }
}
