/*
 * Shows one GIF named and located by intent extras. The size from FileSizeUtil, with unit argument
 * 3, chooses the view. At 20 or above, the file goes into a GifImageView by its URI. Otherwise
 * Glide loads it as a GIF into the plain ImageView and shows not_ima on error. The back icon calls
 * finish(), which adds the slide-out animation.
 */
package cn.peltevex.formatmaster.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.hhw.da.core.DaStar
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.utils.FileSizeUtil
import com.bumptech.glide.Glide
import java.io.File
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class GifPlayer : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gif_player)
        findViewById<ImageView>(R.id.iv_gifplayba).setOnClickListener {
            finish()
        }
        //获取相关参数
        val name=intent.getStringExtra("name")
        val path=intent.getStringExtra("path")
        Log.d("GifPlayer", "$name$path")
        findViewById<TextView>(R.id.gif_play_name).text=name
        val size=FileSizeUtil.getFileOrFilesSize(path, 3)
        Log.d("GifPlayer", size.toString())
            if(size >=20){
                // Hides the Glide target so only the GifImageView is on screen.
                findViewById<ImageView>(R.id.gif_play_ima).visibility= View.GONE
                findViewById<GifImageView>(R.id.gif_img).visibility= View.VISIBLE
                findViewById<GifImageView>(R.id.gif_img).setImageURI(Uri.fromFile(File(path!!)))
                val controller = MediaController(this)
                controller.setMediaPlayer(findViewById<GifImageView>(R.id.gif_img).drawable as GifDrawable)

            }
        else{
                // Using applicationContext ties this load to the application rather than to this
                // activity's lifecycle.
                Glide.with(applicationContext)
                    .asGif()
                    .load(Uri.fromFile(File(path!!)))
                    .error(R.drawable.not_ima)
                    .into(findViewById<ImageView>(R.id.gif_play_ima))
            }

        // Hands this activity and the FL_gif container name to DaStar.
        DaStar.get().getDaBlsAd(this, "hight", 90, "containerid",    "FL_gif")
        
    }
    override fun finish() {
        super.finish()
        //退出动画
        overridePendingTransition(R.anim.right_in,R.anim.right_out)
    }
}
