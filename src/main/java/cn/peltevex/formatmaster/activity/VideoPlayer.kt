/*
 * Plays a local video whose path and title arrive as intent extras, using the JzvdStd view with
 * the JZMediaIjk engine, and slides the screen out when it closes.
 */
package cn.peltevex.formatmaster.activity

import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.hhw.da.core.DaStar
import cn.jzvd.JzvdStd
import cn.peltevex.formatmaster.JZMediaIjk
import cn.peltevex.formatmaster.R

import com.bumptech.glide.Glide

import java.io.File

class VideoPlayer : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        val title = intent.getStringExtra("title")
        val path = intent.getStringExtra("path")

        findViewById<JzvdStd>(R.id.jz_video).setUp(path, title, 0, JZMediaIjk::class.java)
        // Glide loads the same local file into the poster view, so a still from the video shows
        // before playback starts.
        Glide.with(applicationContext).load(Uri.fromFile(File(path))).into(findViewById<JzvdStd>(R.id.jz_video).posterImageView)

        DaStar.get().getDaBlsAd(this,"hight",90, "containerid", "FL_vdop")
    }

    override fun finish() {
        super.finish()
        // Releases the player so playback stops and nothing holds this screen once it closes.
        JzvdStd.releaseAllVideos()
        // Called right after finish() so this slide animation applies to the screen's exit
        // transition.
        overridePendingTransition(R.anim.right_in,R.anim.right_out)
    }
}
