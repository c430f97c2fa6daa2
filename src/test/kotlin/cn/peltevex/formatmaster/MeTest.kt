/*
 * Checks the me page of MainActivity. The feedback row must open a showing dialog with the
 * expected message. The privacy row and the terms row must each start PrivacyTermActivity with the
 * matching type extra. The test builds that page from each started intent, checks its title, and
 * taps the title area, which must finish the page.
 */
package cn.peltevex.formatmaster

import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.peltevex.formatmaster.activity.MainActivity
import cn.peltevex.formatmaster.privacyview.PrivacyTermActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MeTest {
    @Before
    fun setUp() = Host.install()

    @Test
    fun meRowsOpenFeedbackPrivacyAndTerms() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_but_me).performClick()
        // Drains pending main-looper work so the page switch is complete before its rows are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()

        main.findViewById<View>(R.id.ll_feedback).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("请发送邮件到 support@mail.example", dialog.findViewById<TextView>(android.R.id.message).text.toString())

        for ((row, type, title) in listOf(Triple(R.id.ll_pri, "Privacy", "隐私政策"), Triple(R.id.ll_ter, "Term", "用户协议"))) {
            main.findViewById<View>(row).performClick()
            // nextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent its own click started.
            val started = shadowOf(main).nextStartedActivity
            assertEquals(type, started.getStringExtra("type"))
            val page = Robolectric.buildActivity(PrivacyTermActivity::class.java, started).setup().get()
            assertEquals(title, page.findViewById<TextView>(R.id.text_privacy_title).text.toString())
            page.findViewById<View>(R.id.layout_privacy_title).performClick()
            assertTrue(page.isFinishing)
        }
    }
}
