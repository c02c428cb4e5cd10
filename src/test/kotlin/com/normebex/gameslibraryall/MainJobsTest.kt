/*
 * Drives each main-screen job through the UI on a fixed 400 by 800 dp screen: filtering and
 * sorting, marks on cards, details and recommendations, library lists, profile, sign-in, settings
 * and the bottom bar. FreshApp runs first, storing the onboarding flag and installing the bundle,
 * and only then does the compose rule launch MainActivity. Several tests wait on the UI and then
 * check the result in the database through fresh.db().
 */
package com.normebex.gameslibraryall

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.google.firebase.auth.FirebaseAuth
import com.normebex.gameslibraryall.data.AuthRepo
import com.normebex.gameslibraryall.data.UserStateStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The jobs of the main screen, started with the onboarding done and the bundle installed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class MainJobsTest {
    @get:Rule(order = 0) val fresh = FreshApp()
    @get:Rule(order = 1) val ui = createAndroidComposeRule<MainActivity>()

    /**
     * Each bottom-bar tab is found by its content description.
     */
    private fun tab(label: String) = ui.onNodeWithContentDescription(label).performClick()

    /** Of the named cards placed on screen, the one placed first in the grid (top row, then left). */
    private fun firstCard(vararg names: String) = names.filter { ui.shown(it) }
        .map { it to ui.onNode(hasText(it), useUnmergedTree = true).fetchSemanticsNode().boundsInRoot }
        .filter { it.second.top > 0f }
        .minByOrNull { it.second.top * 10_000 + it.second.left }?.first

    /**
     * These are the clickable children of the clickable card that holds the name. The unmerged
     * tree is needed to reach them. Index 0 sets the favourite and index 1 opens the status menu.
     */
    private fun cardButtons(name: String) = ui.onAllNodes(
        hasClickAction() and hasAnyAncestor(hasClickAction() and hasAnyDescendant(hasText(name))), useUnmergedTree = true
    )

    @Test
    fun discoverFiltersSortsAndSearchesTheBundleGames() {
        ui.waitFor("Wandering Kiln")
        ui.onNodeWithText("Racing").performClick()
        ui.waitGone("Wandering Kiln")
        // The lowercase "skyline runner" is a different card; both casings stay listed until the
        // platform filter.
        ui.waitUntil(10_000) { firstCard("Skyline Runner", "Neon Drift Rally", "skyline runner") == "Skyline Runner" }
        ui.onNodeWithContentDescription("Sort by").performClick()
        // The OnClick action is invoked directly on the menu item rather than through touch input.
        ui.onNodeWithText("Name A–Z").performSemanticsAction(SemanticsActions.OnClick)
        ui.waitUntil(10_000) { firstCard("Skyline Runner", "Neon Drift Rally", "skyline runner") == "Neon Drift Rally" }
        // The PC filter removes "Skyline Runner" but keeps "skyline runner".
        ui.onNodeWithText("PC").performClick()
        ui.waitGone("Skyline Runner")
        ui.waitFor("skyline runner")
        // onNode needs exactly one match, and the search field is the only node that takes text
        // input.
        ui.onNode(hasSetTextAction()).performTextInput("runner")
        ui.waitGone("Neon Drift Rally")
        assertEquals(true, ui.shown("skyline runner"))
    }

    @Test
    fun aCardStoresTheFavoriteAndTheStatus() {
        ui.waitFor("Wandering Kiln")
        val dao = fresh.db().gameDao()
        cardButtons("Wandering Kiln")[0].performClick()
        // "Wandering Kiln" is id 129. The database is polled because the write happens off the
        // test thread.
        ui.waitUntil(5_000) { runBlocking { dao.getUserGame(129)?.favorite == true } }
        cardButtons("Wandering Kiln")[1].performClick()
        ui.waitFor("Playing")
        ui.onNodeWithText("Playing").performClick()
        // Here status 2 is the one the "Playing" item stores.
        ui.waitUntil(5_000) { runBlocking { dao.getUserGame(129)?.status == 2 } }
        assertEquals(true, runBlocking { dao.getUserGame(129)?.favorite })
        val store = UserStateStore(appContext)
        // UserStateStore keeps its own copy of the marks, and this waits until it agrees with the
        // database.
        ui.waitUntil(5_000) { runBlocking { store.statusesFlow.first() == mapOf(129L to 2) } }
        assertEquals(setOf(129L), runBlocking { store.favoritesFlow.first() })
    }

    @Test
    fun detailsShowTheGameOpenARecommendationAndGoBack() {
        ui.waitFor("Wandering Kiln")
        ui.onNodeWithText("Wandering Kiln").performClick()
        ui.waitFor("A wandering potter", substring = true)
        // The text doubles as the failure message.
        for (text in listOf("97.0", "2019", "Role-playing", "Adventure", "PC", "Nova Console", "Pocket Star", "Set status")) {
            assertEquals(text, true, ui.shown(text))
        }
        // The scroll comes first because the button may be below the visible area.
        ui.onNodeWithText("Set status").performScrollTo().performClick()
        ui.waitFor("Completed")
        ui.onNodeWithText("Completed").performClick()
        ui.waitFor("Completed")
        ui.waitUntil(5_000) { runBlocking { fresh.db().gameDao().getUserGame(129)?.status == 3 } }
        // The section loads after the details, so both the heading and at least one title are
        // waited for.
        ui.waitUntil(10_000) { ui.shown("You may also like") && recommendations().isNotEmpty() }
        recommendations().first().let { ui.onNode(hasClickAction() and hasText(it)).performSemanticsAction(SemanticsActions.OnClick) }
        // The recommended game's details replace this one, and Back brings this one back.
        ui.waitGone("A wandering potter", substring = true)
        ui.onNodeWithContentDescription("Back").performClick()
        ui.waitFor("A wandering potter", substring = true)
    }

    /**
     * These are the first texts of clickable nodes inside a scrollable container. Nodes with no
     * text, such as icons, are dropped. "Completed" is the status button, which is clickable as
     * well.
     */
    private fun recommendations() = ui.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))
        .fetchSemanticsNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text }
        .filter { it != "Completed" }

    @Test
    fun libraryListsEachMarkWithCountsAndAnEmptyState() {
        ui.waitFor("Wandering Kiln")
        runBlocking {
            val dao = fresh.db().gameDao()
            // The arguments are id, favourite, status and updatedAt, written straight to the
            // database. The Library tab shows the rows by count and by name.
            dao.upsertUserGame(UserGameEntity(101, true, 0, 1))
            dao.upsertUserGame(UserGameEntity(102, false, 2, 2))
        }
        tab("Library")
        ui.waitFor("Favorites (1)")
        ui.waitFor("Starfall Odyssey")
        ui.onNodeWithText("Playing (1)").performClick()
        ui.waitFor("Iron Lantern Saga")
        // No row has this status, so the empty state shows.
        ui.onNodeWithText("Dropped (0)").performClick()
        ui.waitFor("No games here")
    }

    @Test
    fun profileShowsTheAccountOnceSignedInAndSignsOut() {
        // A signed-out user is offered sync first, and Skip closes that prompt.
        ui.waitFor("Sync your library")
        ui.onNodeWithText("Skip").performClick()
        ui.waitGone("Sync your library")
        tab("Profile")
        ui.waitFor("You are not signed in")
        ui.waitFor("Favorites: 0")
        runBlocking {
            // This signs in through AuthRepo directly, not the UI; the profile reacts to the new
            // account.
            AuthRepo(appContext).signInWithGoogle(Intent().putExtra("displayName", "Ann Lee").putExtra("email", "ann.profile@example.com"))
        }
        ui.waitFor("Name: Ann Lee")
        ui.waitFor("Email: ann.profile@example.com")
        ui.onNodeWithText("Sign out").performClick()
        ui.waitFor("You are not signed in")
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun loginDialogAppearsForASignedOutUserAndSignsInWithTheChosenAccount() {
        ui.waitFor("Sync your library")
        ui.onNodeWithText("Sign in with Google").performClick()
        val activity = shadowOf(ui.activity)
        // Robolectric records the sign-in request instead of starting it. receiveResult then hands
        // back an account as intent extras.
        val request = activity.nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("displayName", "Bo Chen").putExtra("email", "bo.login@example.com"))
        ui.waitGone("Sync your library")
        assertEquals("bo.login@example.com", FirebaseAuth.getInstance().currentUser?.email)
    }

    @Test
    fun settingsShowTheAppAndItsLinksAndBackReturnsToTheFirstTab() {
        ui.waitFor("Wandering Kiln")
        tab("Settings")
        for (text in listOf("1.0", "Normebex", "Game data: IGDB.com")) ui.waitFor(text)
        ui.onNodeWithText("Website").performScrollTo().performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(ui.activity).nextStartedActivity.action)
        // From here on, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves. The Website click came earlier, and the rate link now takes its
        // not-available path.
        shadowOf(appContext as Application).checkActivities(true)
        ui.onNodeWithText("Rate the app").performScrollTo().performClick()
        assertEquals("Not available on this device", ShadowToast.getTextOfLatestToast())
        // Back from Settings returns to the first tab.
        ui.onNodeWithContentDescription("Back").performClick()
        ui.waitFor("Categories")
    }

    /**
     * Each tab is checked by one text that only its own page shows.
     */
    @Test
    fun bottomBarSwitchesTheFourPages() {
        ui.waitFor("Categories")
        tab("Library")
        ui.waitFor("Favorites (0)")
        tab("Profile")
        ui.waitFor("You are not signed in")
        tab("Settings")
        ui.waitFor("About")
        tab("All")
        ui.waitFor("Categories")
    }
}
