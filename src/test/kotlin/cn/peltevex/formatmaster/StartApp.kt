package cn.peltevex.formatmaster

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import cn.peltevex.formatmaster.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (not a test; surefire's default includes skip it):
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dmedia=/path/to/folder]
 * Launches MainActivity over the host's media folder and saves a picture of each page as target/page-<n>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        Host.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.main_viewpager)
        for (n in 0..3) {
            pager.setCurrentItem(n, false)
            repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } // background loaders
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/page-$n.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("saved target/page-$n.png")
        }
    }
}
