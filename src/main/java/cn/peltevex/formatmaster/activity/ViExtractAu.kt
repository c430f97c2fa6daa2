package cn.peltevex.formatmaster.activity

import cn.peltevex.formatmaster.R

// Video → its sound as mp3 (module 1); the flow is MatActivity's
class ViExtractAu : MatActivity(
    R.layout.activity_viextractau, "FL_vdoe", R.id.rv_viextractau, R.id.tv_audio_start_format, R.id.iv_veaback,
    R.id.cv_vea_tosearch, R.id.cv_vea_topick, R.id.cv_vea_start_format, 0, 23, "视频", 1, "mp3"
)
