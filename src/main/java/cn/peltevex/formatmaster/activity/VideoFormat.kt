/*
 * Lets the user convert one video into mp4, avi, flv or mov. The map given to choice pairs each
 * format view in the layout with the extension it stands for, and mp4 is the starting value passed
 * to the parent.
 */
package cn.peltevex.formatmaster.activity

import android.os.Bundle

import cn.peltevex.formatmaster.R

// Video → mp4 / avi / flv / mov (module 2)
class VideoFormat : MatActivity(
    R.layout.activity_video_format, "FL_vdot", R.id.rv_videomat, R.id.start_format, R.id.iv_videoback,
    R.id.cv_tosearch, R.id.cv_topick, R.id.cv_start_format, 0, 21, "视频", 2, "mp4"
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        choice(mapOf(R.id.formp4 to "mp4", R.id.foravi to "avi", R.id.forflv to "flv", R.id.formov to "mov"))
    }
}
