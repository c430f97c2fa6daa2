/*
 * Robolectric tests of MainActivity's bottom navigation and its request for all-files storage
 * access. Host.install() runs before each test. missingStorageAccessIsAskedForOnce calls
 * Host.install(false) and then expects the settings request on the first launch but not after the
 * activity is recreated.
 */
package cn.peltevex.formatmaster

import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import cn.peltevex.formatmaster.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = Host.install()

    @Test
    fun bottomButtonsSwitchTheFourPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager2>(R.id.main_viewpager)
        // Each id is a view expected on the page at the same index, so finding it shows that page
        // was inflated after the tap.
        val pages = intArrayOf(R.id.main_localvideo_recy, R.id.cv_videoformat, R.id.task_recy, R.id.ll_feedback)
        intArrayOf(R.id.main_but_media, R.id.main_but_fun, R.id.main_but_task, R.id.main_but_me).forEachIndexed { i, but ->
            main.findViewById<View>(but).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Buttons map to pages in order: media 0, functions 1, tasks 2, me 3.
            assertEquals(i, pager.currentItem)
            assertNotNull(main.findViewById(pages[i]))
        }
        //已有存储权限时不再申请
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun missingStorageAccessIsAskedForOnce() {
        Host.install(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val asked = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.action)
        // The request targets the app's own package through a "package:" Uri.
        assertEquals("package:cn.peltevex.formatmaster", asked.dataString)
        // recreate() builds a new activity instance; a null start afterwards means the request is
        // not repeated.
        controller.recreate()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
