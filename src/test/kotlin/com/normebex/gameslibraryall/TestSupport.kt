package com.normebex.gameslibraryall

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.normebex.gameslibraryall.data.RemoteAssetsInstaller
import com.normebex.gameslibraryall.data.SettingsRepo
import com.normebex.gameslibraryall.data.dataStore
import com.normebex.gameslibraryall.data.userStateStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import stubs.BundleServer
import stubs.TranslateServer

/** The stand-in servers, started once per sandbox, and the settings pointed at them. */
object Stubs {
    val bundle: BundleServer by lazy { BundleServer.start() }
    val translate: TranslateServer by lazy { TranslateServer.start() }

    fun pointSettings() {
        System.setProperty("assets.url", bundle.url())
        System.setProperty("assets.sha256", bundle.sha256())
        System.setProperty("translate.url", translate.url())
    }
}

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/**
 * Gives each test a fresh app before it starts: Robolectric's sandbox keeps the signed-in account,
 * the shared AppDb and the DataStores from one test to the next. Optionally the onboarding flag is
 * stored and the bundle installed (through the app's own installer) beforehand.
 */
class FreshApp(private val onboarded: Boolean = true, private val installed: Boolean = true) : ExternalResource() {
    lateinit var bundleDir: File

    override fun before() = runBlocking {
        Stubs.pointSettings()
        FirebaseAuth.getInstance().signOut()
        val field = AppDb::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDb?)?.gameDao()?.clearUserData()
        field.set(null, null)
        appContext.dataStore.edit { it.clear() }
        appContext.userStateStore.edit { it.clear() }
        if (onboarded) SettingsRepo(appContext).setOnboardingDone(true)
        if (installed) bundleDir = RemoteAssetsInstaller(appContext).downloadAndInstall {}
    }

    fun db(): AppDb = AppDb.get(appContext, File(bundleDir, "games.db"))
}

fun ComposeTestRule.shown(text: String, substring: Boolean = false) =
    onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.waitFor(text: String, substring: Boolean = false) = waitUntil(10_000) { shown(text, substring) }

fun ComposeTestRule.waitGone(text: String, substring: Boolean = false) = waitUntil(10_000) { !shown(text, substring) }
