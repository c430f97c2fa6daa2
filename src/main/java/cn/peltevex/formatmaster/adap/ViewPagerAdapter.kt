/*
 * Hands a fixed, caller-supplied list of fragments to a ViewPager2, one page per list entry, by
 * returning the entry at each position.
 */
package cn.peltevex.formatmaster.adap

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(fragmentActivity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(fragmentActivity) {

    //添加整个页面的总数
    override fun getItemCount(): Int {
        return fragments.size
    }

    //这里将Fragment填充到相应的position
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
