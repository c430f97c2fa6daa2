package cn.peltevex.formatmaster.activity

import android.os.Bundle

import cn.peltevex.formatmaster.Classing.FruitLocalVideo
import cn.peltevex.formatmaster.R

// A video with the sound replaced by an audio (module 7): one of each, the list is [video, audio]
class VideoDub : MatActivity(
    R.layout.activity_video_dub, "FL_dub", R.id.recy_vdub_video, R.id.tv_vdub_start_format, R.id.iv_vdubback,
    R.id.vdub_into_search_video, R.id.vdub_into_data_video, R.id.cv_vdub_start_format, 0, 28, "视频或音频", 7, "mp4"
) {
    private val fruitaudiolist = ArrayList<FruitLocalVideo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The "type" extra names the list the opened file goes into
        adding = if (intent.getStringExtra("type") == "audio") 1 else 0
        super.onCreate(savedInstanceState)
        adders(R.id.vdub_into_search_audio, R.id.vdub_into_data_audio, 1)
    }

    // A new pick replaces the one of its kind
    override fun initfru(id: String, path: String, size: String, name: String, title: String, time: String,
                         type: String, length: String, types: String) {
        val list = if (adding == 0) fruitvideolist else fruitaudiolist
        list.clear()
        list.add(FruitLocalVideo(id, path, size, name, title, time, type, length, types))
    }

    override fun refresh() {
        show(R.id.recy_vdub_video, fruitvideolist, 0)
        show(R.id.recy_vdub_audio, fruitaudiolist, 1)
    }

    override fun inputs() = if (fruitvideolist.isEmpty() || fruitaudiolist.isEmpty()) listOf() else fruitvideolist + fruitaudiolist
}
