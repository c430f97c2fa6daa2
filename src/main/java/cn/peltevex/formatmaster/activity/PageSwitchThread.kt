/*
 * A background thread that waits 200 ms, then smoothly scrolls MainActivity's main_viewpager to
 * page index 2.
 */
package cn.peltevex.formatmaster.activity

import androidx.viewpager2.widget.ViewPager2
import cn.peltevex.formatmaster.R

/**
 * 页面渐变滚动时的子线程
 */
internal class PageSwitchThread(private val mainActivity: MainActivity) : Thread() {
    override fun run() {
        try {
            sleep(200)
            // ViewPager2 must be changed on the UI thread, hence runOnUiThread.
            mainActivity.runOnUiThread {
                val pageturn=mainActivity.findViewById<ViewPager2>(R.id.main_viewpager)
                pageturn.setCurrentItem(2, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
