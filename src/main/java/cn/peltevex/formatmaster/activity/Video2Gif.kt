package cn.peltevex.formatmaster.activity

import cn.peltevex.formatmaster.R

// Video → gif (module 5)
class Video2Gif : MatActivity(
    R.layout.activity_video2_gif, "FL_vgif", R.id.rv_video2gif, R.id.tv_v2gif_start_format, R.id.iv_v2gifback,
    R.id.cv_v2gif_tosearch, R.id.cv_v2gif_topick, R.id.cv_v2gif_start_format, 0, 26, "视频", 5, "gif"
)
