// Stand-in for the DaStar ad SDK (cn.hhw.da.core), which can't be had here. Ads are not rebuilt:
// every call shows nothing, so the app's screens run without ads.
package cn.hhw.da.core

import android.app.Activity

class DaStar private constructor() {
    /** Banner ad into the container named containerName: shows nothing. */
    fun getDaBlsAd(activity: Activity?, size: String, height: Int, key: String, containerName: String) {}

    /** Interstitial ad: shows nothing. */
    fun getDaCpAd(activity: Activity?) {}

    companion object {
        private val instance = DaStar()

        @JvmStatic
        fun get(): DaStar = instance
    }
}
