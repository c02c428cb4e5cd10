// The app's start on this machine, not a test: it starts the stand-in servers on 127.0.0.1, points
// the settings at them, launches MainActivity under Robolectric as Android would, and prints the
// texts that the first screen shows. The README's start command runs it.
package stubs

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import com.normebex.gameslibraryall.MainActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Start {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The first screen is blank until the stored onboarding flag has loaded.
        app.waitUntil(10_000) { texts().isNotEmpty() }
        println("The first screen shows:")
        texts().forEach { println("  $it") }
    }

    private fun texts(): List<String> = texts(app.onRoot(useUnmergedTree = true).fetchSemanticsNode())

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    companion object {
        private lateinit var bundle: BundleServer
        private lateinit var translate: TranslateServer

        @BeforeClass @JvmStatic fun startServers() {
            bundle = BundleServer.start()
            translate = TranslateServer.start()
            System.setProperty("assets.url", bundle.url())
            System.setProperty("assets.sha256", bundle.sha256())
            System.setProperty("translate.url", translate.url())
        }

        @AfterClass @JvmStatic fun stopServers() {
            bundle.stop()
            translate.stop()
        }
    }
}
