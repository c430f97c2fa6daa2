/*
 * Shows the conversion queue as cards. Each card's label, colour, thumbnail and tap action follow
 * its task's state, and the card's close button cancels the running FFmpeg job. Output files are
 * found by rebuilding their path from filepath, a subfolder for the kind (Video, Audio or Gif),
 * the task name and its type as the extension. Both the click handler and the binder build this
 * path, so they must agree with each other and with where the output was written. Listeners are
 * set once per holder; each bind resets the row's visuals and applies them again, and this adapter
 * only reads the list.
 */
package cn.peltevex.formatmaster.adap

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import cn.hhw.da.core.DaStar
import cn.peltevex.formatmaster.Classing.FruitTask
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.activity.AudioPlayer
import cn.peltevex.formatmaster.activity.GifPlayer
import cn.peltevex.formatmaster.activity.VideoPlayer

import com.bumptech.glide.Glide
import com.coder.ffmpeg.jni.FFmpegCommand

import java.io.File
import java.util.ArrayList

/**
 * Lists conversion tasks. state decides the row: 0 success, 1 converting, 2 queued, 3
 * cancelled, and any other value is shown as failed.
 */
class FruitAdaTask(
    val fruitList: ArrayList<FruitTask>,
    val context: Activity
    ) : RecyclerView.Adapter<FruitAdaTask.ViewHolder>() {
    //加载封面的路径，SD卡内视频路径
    private val sdDir = Environment.getExternalStorageDirectory()//获取根目录
    /**
     * Base folder for converted output. For a root of /sdcard this becomes /sdcard/FormatSuper/,
     * and the player paths append Video/, Audio/ or Gif/ to it.
     */
    private val filepath = "$sdDir/FormatSuper/"//转换格式目录

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val list_title_txt : TextView = view.findViewById(R.id.fruit_task_title)
        val list_ima : ImageView = view.findViewById(R.id.fruit_task_ima)
        val list_length_txt : TextView = view.findViewById(R.id.fruit_task_length)
        val list_state_txt : TextView = view.findViewById(R.id.fruit_task_state)
        val list_type_txt : TextView = view.findViewById(R.id.fruit_task_type)
        val list_time_txt : TextView = view.findViewById(R.id.fruit_task_time)
        val list_cv_close : CardView = view.findViewById(R.id.fruit_task_close)
        val list_ba : CardView = view.findViewById(R.id.cv_task_fruit)
        val list_progress : ProgressBar = view.findViewById(R.id.task_progress)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fruit_task, parent, false)
        val viewHolder = ViewHolder(view)

        viewHolder.list_ba.setOnClickListener {//播放预览图
            val position = viewHolder.adapterPosition
            val fruit = fruitList[position]
            // Only state 0 opens a player. types is compared ignoring case, and a successful row
            // whose types matches none of the three kinds does nothing when tapped.
            if (fruit.state==0){//成功才可以播放
                if (fruit.types.equals("Video",true)){
                    //mp42、mp43转换后的文件后缀为mp4
                    var lastname = fruit.type
                    // Example: a task with type mp42 is opened as name.mp4. onBindViewHolder
                    // applies the same renaming to load its thumbnail, so the two paths stay in
                    // step.
                    if (lastname.equals("mp42",true) or lastname.equals("mp43",true))lastname="mp4"//转成mp4播放

                    val intent_mat_player = Intent(context, VideoPlayer::class.java)
                    intent_mat_player.putExtra("title", fruit.name)
                    intent_mat_player.putExtra("path", filepath+"Video/"+fruit.name+"."+lastname)
                    context.startActivity(intent_mat_player)
                }else if(fruit.types.equals("Audio",true)){
                    // AudioPlayer and GifPlayer receive the title under the key name, whereas
                    // VideoPlayer receives it under title.
                    val intent_mat_player = Intent(context, AudioPlayer::class.java)
                    intent_mat_player.putExtra("name", fruit.name)
                    intent_mat_player.putExtra("path", filepath+"Audio/"+fruit.name+"."+fruit.type)
                    context.startActivity(intent_mat_player)
                }else if(fruit.types.equals("Gif",true)){
                    val intent_mat_player = Intent(context, GifPlayer::class.java)
                    intent_mat_player.putExtra("name", fruit.name)
                    intent_mat_player.putExtra("path", filepath+"Gif/"+fruit.name+"."+fruit.type)
                    context.startActivity(intent_mat_player)
                }

            }
        }
        // The button is hidden at once, so the row cannot be cancelled twice. FFmpegCommand.cancel
        // names no task and so acts on the current job. This adapter does not change the task's
        // state itself: the row keeps state 1 until the list is updated and rebound.
        viewHolder.list_cv_close.setOnClickListener {//关闭点击事件
            viewHolder.list_cv_close.visibility = View.GONE
            val toast: Toast = Toast.makeText(context, "正在取消此任务！", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
            toast.show()

            //取消正在进行的转换
            FFmpegCommand.cancel()
        }
        return viewHolder
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //给控件绑定数据，加载数据
        val fruit = fruitList[position]
        holder.list_title_txt.text = fruit.name
        holder.list_length_txt.text = fruit.length
        holder.list_type_txt.text = fruit.type
        holder.list_time_txt.text = fruit.time
        // Progress is copied for every state, but the bar is made visible only in the converting
        // branch.
        holder.list_progress.progress=fruit.progress//当前任务的进度
        // A recycled row may come from another state: the label colour and the bar start over.
        holder.list_state_txt.setTextColor(Color.parseColor("#FFF46D6D"))
        holder.list_progress.visibility = View.GONE
        //加载封面
        if (fruit.state==0){//成功状态下
            holder.list_state_txt.text = "转换成功"
            holder.list_progress.visibility = View.GONE
            holder.list_cv_close.visibility = View.GONE
            if (fruit.types.equals("Video",true) ){
                var lastname = fruit.type
                if (lastname.equals("mp42",true) or lastname.equals("mp43",true))lastname="mp4"//转成mp4播放
                //加载视频缩略图SD卡内视频路径
                Glide.with(context).load(Uri.fromFile(File(filepath+"Video/"+fruit.name+"."+lastname))).error(R.drawable.tasksuesss)
                    .into(holder.list_ima)
            }else if (fruit.types.equals("Audio",true)){
                Glide.with(context).load(R.drawable.music_ic).error(R.drawable.tasksuesss)
                    .into(holder.list_ima)
            }else{
                Glide.with(context).load(Uri.fromFile(File(filepath+"Gif/"+fruit.name+"."+fruit.type)))
                    .error(R.drawable.tasksuesss)
                    .into(holder.list_ima)
            }
            //成功状态下展示广告
            DaStar.get().getDaCpAd(context)
        }else if (fruit.state==1){//转换中
            holder.list_state_txt.text = "转换中..."
            // asGif makes Glide play the loding drawable as an animation while the job runs. The
            // progress bar and the close button are shown only in this branch.
            Glide.with(context).asGif().load(R.drawable.loding).error(R.drawable.not_ima)
                .into(holder.list_ima)
            holder.list_progress.visibility = View.VISIBLE
            holder.list_cv_close.visibility = View.VISIBLE
        }else if(fruit.state==2){//排队中
            holder.list_state_txt.text = "排队中"
            // A queued row keeps the hidden progress bar and the default label colour set before
            // the if chain.
            Glide.with(context).load(R.drawable.taskwaits).into(holder.list_ima)
            holder.list_cv_close.visibility = View.GONE
        }else if(fruit.state==3){//已取消
            holder.list_state_txt.text = "已取消"
            // Only the cancelled and failed branches override the default label colour. The
            // success, converting and queued rows keep it.
            holder.list_state_txt.setTextColor(Color.parseColor("#FF898989"))
            Glide.with(context).load(R.drawable.taskcancels).into(holder.list_ima)
            holder.list_cv_close.visibility = View.GONE
        }else{//其他状态：转换失败
            // Every state outside 0–3, negative values included, ends up here.
            holder.list_state_txt.text = "转换失败"
            holder.list_state_txt.setTextColor(Color.parseColor("#FFFF2E2E"))
            Glide.with(context).load(R.drawable.taskerrs).into(holder.list_ima)
            holder.list_cv_close.visibility = View.GONE
        }
    }
    override fun getItemCount() = fruitList.size

}
