package com.garlero.reely

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.garlero.stubserver.StubServer
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (mvn -B test -Pstart): starts the app as Android does, with the
 * replacement servers on loopback, lets it run a few seconds and saves what shows to
 * target/start/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReelyApp::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    companion object {
        private lateinit var server: StubServer

        // before the app is created: its singletons take the backends' address then
        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer().start().useForApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.close()
    }

    @Test
    fun startTheAppAndSaveAScreenshot() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File(System.getProperty("app.outDir", "target"), "start/screen.png")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $out")
    }
}
