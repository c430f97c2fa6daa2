/*
 * Plays one audio file whose display name and path arrive as intent extras. onCreate prepares the
 * shared MediaPlayer synchronously, and the thumb image then toggles between start and pause.
 * Leaving through the back icon or finish() resets the player and plays the slide-out animation,
 * and onDestroy releases it.
 */
package cn.peltevex.formatmaster.activity

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.hhw.da.core.DaStar
import cn.peltevex.formatmaster.R
import java.io.File

class AudioPlayer : AppCompatActivity() {
    private val mediaPlayer = MediaPlayer()
    /**
     * 0 means paused or not yet started, 1 means playing; each thumb tap flips it and swaps the
     * icon to match.
     */
    private var play=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_player)

       //获取相关参数
        val name=intent.getStringExtra("name")
        Log.d("splash", name.toString())
        // The path extra must be present, because a missing one throws here before any view is
        // wired.
        val path=intent.getStringExtra("path")!!
        findViewById<TextView>(R.id.audio_play_name).text=name
        val uri = Uri.fromFile(File(path))
        mediaPlayer.setDataSource(this, uri)
        // prepare() blocks until the file is ready, so the click handler can call start()
        // directly.
        mediaPlayer.prepare()
        findViewById<ImageView>(R.id.iv_auplayba).setOnClickListener {
            finish()
            //重置播放器
            mediaPlayer.reset()
        }
        findViewById<ImageView>(R.id.thumb).setOnClickListener {
            if(play==0){
                findViewById<ImageView>(R.id.thumb).setImageResource(R.drawable.stopplay)
                play=1
                mediaPlayer.start()
            }
            else{
                findViewById<ImageView>(R.id.thumb).setImageResource(R.drawable.startplay)
                play=0
                mediaPlayer.pause()
            }
        }
        // Hands this activity and the FL_auply container name to DaStar.
        DaStar.get().getDaBlsAd(this, "hight", 90, "containerid",    "FL_auply")

    }
    override fun finish() {
        super.finish()
        //重置播放器
        mediaPlayer.reset()
        //退出动画
        overridePendingTransition(R.anim.right_in,R.anim.right_out)
    }

    /**
     * The player is released when the screen goes, also when it is destroyed without finish().
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
    }

}
