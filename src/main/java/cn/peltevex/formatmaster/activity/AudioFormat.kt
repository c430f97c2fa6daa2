/*
 * Audio conversion screen whose output can be mp3, aac, wav or m4a, defaulting to mp3.
 */
package cn.peltevex.formatmaster.activity

import android.os.Bundle

import cn.peltevex.formatmaster.R

// Audio → mp3 / aac / wav / m4a (module 3)
class AudioFormat : MatActivity(
    R.layout.activity_audio_format, "FL_aufor", R.id.rv_audiomat, R.id.tv_audio_start_format, R.id.iv_audioback,
    R.id.cv_audio_tosearch, R.id.cv_audio_topick, R.id.cv_audio_start_format, 1, 22, "音频", 3, "mp3"
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tapping a view sets outtype to that format. The tapped view then gets the theme
        // background and the other three turn white.
        choice(mapOf(R.id.formp3 to "mp3", R.id.foraac to "aac", R.id.forwav to "wav", R.id.form4a to "m4a"))
    }
}
