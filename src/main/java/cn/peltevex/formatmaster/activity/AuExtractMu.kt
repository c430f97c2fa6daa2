package cn.peltevex.formatmaster.activity

import cn.peltevex.formatmaster.R

// Audio → its accompaniment, the centre voice removed, as mp3 (module 4)
class AuExtractMu : MatActivity(
    R.layout.activity_au_extract_mu, "FL_auext", R.id.rv_auextractmu, R.id.tv_aumu_start_format, R.id.iv_aumuback,
    R.id.cv_aumu_tosearch, R.id.cv_aumu_topick, R.id.cv_aumu_start_format, 1, 24, "音频", 4, "mp3"
)
