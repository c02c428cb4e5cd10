/*
 * Builds the app's only screen as a chain of gates. It waits for the stored onboarding flag and
 * shows onboarding until that flag is true. It then shows the asset download screen until an
 * installed assets folder exists. Only after that does it open the database and repository inside
 * that folder and host the navigation graph. Settings flows drive the theme and the first gate,
 * and the installer supplies the folder both at start-up and after a finished download.
 */
package com.normebex.gameslibraryall

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.normebex.gameslibraryall.data.AssetDownloadState
import com.normebex.gameslibraryall.data.RemoteAssetsInstaller
import com.normebex.gameslibraryall.data.SettingsRepo
import com.normebex.gameslibraryall.ui.screens.AssetsDownloadScreen
import com.normebex.gameslibraryall.ui.screens.DetailsScreen
import com.normebex.gameslibraryall.ui.screens.MainScreen
import com.normebex.gameslibraryall.ui.screens.OnboardingScreen
import com.normebex.gameslibraryall.ui.screens.SettingsScreen
import com.normebex.gameslibraryall.ui.theme.GamesLibraryTheme
import java.io.File
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val ctx = applicationContext

        setContent {
            // Both objects are kept with remember so recomposition reuses them instead of building
            // new ones on every pass.
            val settingsRepo = remember { SettingsRepo(ctx) }
            val installer = remember { RemoteAssetsInstaller(ctx) }
            // A null folder from the installer keeps the UI on the download screen until a
            // download stores a real folder here.
            val assetsDir = remember { mutableStateOf<File?>(installer.installedDir()) }
            val downloadState = remember { mutableStateOf<AssetDownloadState>(AssetDownloadState.Idle) }
            val scope = rememberCoroutineScope()

            // THEME_SYSTEM is used until the settings flow emits its first stored value.
            val themeKey = settingsRepo.themeFlow.collectAsState(initial = SettingsRepo.THEME_SYSTEM)
            // The null initial value means the setting has not been read yet, which keeps it apart
            // from a stored false.
            val seen = settingsRepo.onboardingDoneFlow.collectAsState(initial = null)

            GamesLibraryTheme(themeKey = themeKey.value) {
                val seenValue = seen.value
                if (seenValue == null) {
                    // An empty box is drawn while the flag loads, so onboarding does not flash for
                    // users who already finished it.
                    Box(Modifier.fillMaxSize())
                    return@GamesLibraryTheme
                }

                if (seenValue == false) {
                    OnboardingScreen {
                        // Once the flag is saved, the flow emits true and the next recomposition
                        // moves past this gate without any navigation call.
                        lifecycleScope.launch { settingsRepo.setOnboardingDone(true) }
                    }
                    return@GamesLibraryTheme
                }

                val dir = assetsDir.value
                if (dir == null) {
                    AssetsDownloadScreen(
                        state = downloadState.value,
                        onDownload = {
                            if (downloadState.value !is AssetDownloadState.Downloading &&
                                downloadState.value !is AssetDownloadState.Installing) {
                                // The guard skips new taps while a download is Downloading or
                                // Installing. Idle, Done and Error still allow a start, so a
                                // failed download can be retried.
                                scope.launch {
                                    try {
                                        // Progress is set to 0 before the first callback so the
                                        // guard already blocks repeat taps.
                                        downloadState.value = AssetDownloadState.Downloading(0f)
                                        val out = installer.downloadAndInstall { p ->
                                            downloadState.value = AssetDownloadState.Downloading(p)
                                        }
                                        downloadState.value = AssetDownloadState.Done
                                        // Setting the folder last makes the next recomposition
                                        // leave the download screen and build the database and
                                        // repository.
                                        assetsDir.value = out
                                    } catch (e: Exception) {
                                        // An exception without a message falls back to a fixed
                                        // text.
                                        downloadState.value = AssetDownloadState.Error(e.message ?: "Download failed")
                                    }
                                }
                            }
                        }
                    )
                    return@GamesLibraryTheme
                }

                // Keyed on the folder, so a different folder reopens the database from the
                // games.db file inside it.
                val db = remember(dir) { AppDb.get(ctx, File(dir, "games.db")) }
                val repo = remember(dir) { Repo(ctx, db, dir) }
                val nav = rememberNavController()
                
                val startDest = if (seenValue == true) "main" else "onboarding"

                // Forward navigation slides the new screen in from the right while the old one
                // slides left. Popping reverses both directions, and every move fades over 400 ms.
                NavHost(
                    navController = nav, 
                    startDestination = startDest,
                    enterTransition = { slideInHorizontally(tween(400)) { it } + fadeIn(tween(400)) },
                    exitTransition = { slideOutHorizontally(tween(400)) { -it } + fadeOut(tween(400)) },
                    popEnterTransition = { slideInHorizontally(tween(400)) { -it } + fadeIn(tween(400)) },
                    popExitTransition = { slideOutHorizontally(tween(400)) { it } + fadeOut(tween(400)) }
                ) {
                    composable("onboarding") {
                        OnboardingScreen {
                            lifecycleScope.launch {
                                settingsRepo.setOnboardingDone(true)
                                nav.navigate("main") {
                                    // Inclusive removes the onboarding entry itself, so Back from
                                    // main cannot return to it.
                                    popUpTo("onboarding") { inclusive = true }
                                }
                            }
                        }
                    }
                    composable("main") {
                        MainScreen(repo, nav)
                    }
                    composable("settings") {
                        SettingsScreen(onBack = { nav.popBackStack() })
                    }
                    // The id is read as a Long, and a missing argument falls back to 0.
                    composable(
                        route = "details/{id}",
                        arguments = listOf(navArgument("id") { type = NavType.LongType })
                    ) { backStack ->
                        val id = backStack.arguments?.getLong("id") ?: 0L
                        // Opening another game pushes a new details entry, so Back returns to the
                        // previously viewed game.
                        DetailsScreen(repo = repo, gameId = id, onBack = { nav.popBackStack() }, onGameClick = { nav.navigate("details/$it") })
                    }
                }
            }
        }
    }
}
