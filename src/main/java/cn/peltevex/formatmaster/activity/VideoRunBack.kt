package cn.peltevex.formatmaster.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import cn.peltevex.formatmaster.R

// Video played backwards (module 6); its sound dropped ("mp4"), kept as it was ("mp42") or reversed ("mp43")
class VideoRunBack : MatActivity(
    R.layout.activity_video_run_back, "FL_vdob", R.id.rv_videorunback, R.id.tv_vrunb_start_format, R.id.iv_virunba,
    R.id.cv_vrunb_tosearch, R.id.cv_vrunb_topick, R.id.cv_vrunb_start_format, 0, 27, "视频", 6, "mp4"
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        choice(mapOf(R.id.cb_vrunb_mute to "mp4", R.id.cb_vrunb_same to "mp42", R.id.cb_vrunb_upend to "mp43")) { view, chosen ->
            (view as ImageView).setImageResource(if (chosen) R.drawable.checkbox_true else R.drawable.checkbox_false)
        }
        // A label chooses as its box does
        for ((txt, box) in mapOf(R.id.cb_vrunb_mute_txt to R.id.cb_vrunb_mute, R.id.cb_vrunb_same_txt to R.id.cb_vrunb_same,
                R.id.cb_vrunb_upend_txt to R.id.cb_vrunb_upend)) {
            findViewById<TextView>(txt).setOnClickListener { findViewById<ImageView>(box).performClick() }
        }
    }
}
