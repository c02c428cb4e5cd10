package com.normebex.gameslibraryall

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.normebex.gameslibraryall.data.RemoteAssetsInstaller
import com.normebex.gameslibraryall.data.UserStateStore
import com.normebex.gameslibraryall.data.userStateStore
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BundleServer

/** RemoteAssetsInstaller and UserStateStore from a clean start (nothing installed). */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {
    @get:Rule val app = FreshApp(installed = false)
    private val installer = RemoteAssetsInstaller(appContext)

    @Test
    fun installedDirIsNullUntilAnInstallSucceeds() = runBlocking {
        assertNull(installer.installedDir())
        val progress = mutableListOf<Float>()
        val dir = installer.downloadAndInstall { progress += it }
        assertEquals(dir, installer.installedDir())
        assertTrue(File(dir, "games.db").isFile && File(dir, "details_chunks/manifest.json").isFile)
        assertEquals(progress.sorted(), progress)
        assertEquals(1f, progress.last())
    }

    private fun assertFailsWith(property: String, value: String) {
        val kept = System.getProperty(property)
        System.setProperty(property, value)
        try {
            assertThrows(IOException::class.java) { runBlocking { installer.downloadAndInstall {} } }
            assertNull(installer.installedDir())
        } finally {
            System.setProperty(property, kept)
        }
    }

    @Test
    fun deadServerFails() = assertFailsWith("assets.url", BundleServer.start().also { it.stop() }.url())

    @Test
    fun badStatusesJsonReadsAsEmpty() = runBlocking {
        appContext.userStateStore.edit { it[stringPreferencesKey("statuses_json")] = "{bad" }
        assertEquals(emptyMap<Long, Int>(), UserStateStore(appContext).statusesFlow.first())
    }

    @Test
    fun statusZeroRemovesTheEntry() = runBlocking {
        val store = UserStateStore(appContext)
        store.setStatus(1, 2); store.setStatus(2, 4); store.setStatus(1, 0)
        assertEquals(mapOf(2L to 4), store.statusesFlow.first())
    }
}
