/*
 * Shows the source media files the user has picked as cards in a RecyclerView, and lets the user
 * inspect or drop each one before conversion. Click listeners are attached once per holder in
 * onCreateViewHolder. They find their row through adapterPosition, so they act on the item's
 * current index rather than the index it had when it was bound. Deleting removes the item from
 * fruitList in place, since this adapter shares that list with its caller, and then rewrites the
 * hosting Activity's start-button label with the new count. whatis chooses between a Glide video
 * thumbnail and a fixed music icon in onBindViewHolder.
 */
package cn.peltevex.formatmaster.adap

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import cn.peltevex.formatmaster.Classing.FruitLocalVideo
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.activity.VideoPlayer

import com.bumptech.glide.Glide

import java.io.File
import java.util.ArrayList

/**
 * fruitList belongs to the caller and the delete button edits it directly. module picks which
 * TextView id in context gets the new count, and any value outside 21–24, 26 and 27 leaves every
 * label unchanged.
 */
class FruitAdaMat(val fruitList: ArrayList<FruitLocalVideo>,
                   val context: Activity,
                   val whatis: Int,//0视频1音频
                   val module:Int//所属模块，决定删除后更新哪个按钮
    ) : RecyclerView.Adapter<FruitAdaMat.ViewHolder>() {
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val list_title_txt : TextView = view.findViewById(R.id.fruit_mat_title)
        val list_length_txt : TextView = view.findViewById(R.id.fruit_mat_length)
        val list_size_txt : TextView = view.findViewById(R.id.fruit_mat_size)
        val list_type_txt : TextView = view.findViewById(R.id.fruit_mat_type)
        val list_time_txt : TextView = view.findViewById(R.id.fruit_mat_time)
        val list_ima : ImageView = view.findViewById(R.id.fruit_mat_ima)
        val list_delete : CardView = view.findViewById(R.id.fruit_mat_delete)
        val list_ba : CardView = view.findViewById(R.id.cv_mat_fruit)
    }

    /**
     * The row is inflated with attachToRoot false because the RecyclerView adds it itself.
     * Listeners are set here rather than in onBindViewHolder, so each holder gets exactly one pair
     * however often it is recycled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fruit_format, parent, false)
        val viewHolder = ViewHolder(view)

        viewHolder.list_ba.setOnClickListener {//素材基本信息点击事件
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener//行正在被移除
            val fruit = fruitList[position]
            ShowMediaInfo(fruit.name,fruit.length,fruit.type,fruit.size,fruit.path)
        }
        viewHolder.list_delete.setOnClickListener {
            val position = viewHolder.adapterPosition
            // A second tap while the row is being removed has no position any more.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val fruit = fruitList[position]
            // The item is removed before notifyItemRemoved so that getItemCount already reports
            // the smaller size during the animation. Example: removing index 1 of 3 items leaves
            // 2, and the label then reads 开始转换（2）.
            fruitList.removeAt(position)
            notifyItemRemoved(position)
            //更新按钮
            when(module){
                21-> context.findViewById<TextView>(R.id.start_format).text="开始转换（"+fruitList.size+"）"
                22-> context.findViewById<TextView>(R.id.tv_audio_start_format).text="开始转换（"+fruitList.size+"）"
                23-> context.findViewById<TextView>(R.id.tv_audio_start_format).text="开始转换（"+fruitList.size+"）"
                24-> context.findViewById<TextView>(R.id.tv_aumu_start_format).text="开始转换（"+fruitList.size+"）"
                26-> context.findViewById<TextView>(R.id.tv_v2gif_start_format).text="开始转换（"+fruitList.size+"）"
                27-> context.findViewById<TextView>(R.id.tv_vrunb_start_format).text="开始转换（"+fruitList.size+"）"
            }
        }

        return viewHolder
    }
    /**
     * Builds a centred dialog that fills the screen width, shows it, and then fills in its fields.
     * The views are looked up from the layout that setContentView installed. The play button opens
     * VideoPlayer with the source path, and the dialog stays open behind the player.
     */
    private fun ShowMediaInfo(name:String, length:String, type:String, size:String, path:String){
        val dialog = Dialog(context,R.style.DialogTheme)
        val view = View.inflate(context, R.layout.dialog_detail, null)//view
        dialog.setContentView(view)//将布局设置给Dialog
        //获取Dialog所在的窗体
        val dialogWindow: Window? = dialog.window
        dialogWindow?.setGravity(Gravity.CENTER)//设置Dialog居中显示
        //设置窗口宽度占满，高度为包裹内容
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置窗口的大小
        dialog.show()//显示对话框
        //dialog控件初始化
        val detail_name : TextView = dialog.findViewById(R.id.detail_name)
        detail_name.text=name
        val detail_length : TextView = dialog.findViewById(R.id.detail_length)
        detail_length.text=length
        val detail_type : TextView = dialog.findViewById(R.id.detail_type)
        detail_type.text=type
        val detail_size : TextView = dialog.findViewById(R.id.detail_size)
        detail_size.text=size
        val detail_path : TextView = dialog.findViewById(R.id.detail_path)
        detail_path.text=path
        val detail_gotoplay : CardView = dialog.findViewById(R.id.detail_gotoplay)
        detail_gotoplay.setOnClickListener {
            //跳转播放页面
            val intent_mat_player = Intent(context, VideoPlayer::class.java)
            intent_mat_player.putExtra("title", name)
            intent_mat_player.putExtra("path", path)
            context.startActivity(intent_mat_player)
        }
    }

    /**
     * Only the texts and the image are set here. If whatis is neither 0 nor 1, the ImageView keeps
     * whatever image the recycled view last held.
     */
    override fun onBindViewHolder(holder: FruitAdaMat.ViewHolder, position: Int) {
        val fruit = fruitList[position]
        holder.list_title_txt.text = fruit.name
        holder.list_length_txt.text = fruit.length
        holder.list_size_txt.text = fruit.size
        holder.list_type_txt.text = fruit.type
        holder.list_time_txt.text = fruit.time
        if(whatis==0){
            //加载视频缩略图
            Glide.with(context)
                .load(Uri.fromFile(File(fruit.path))).error(R.drawable.not_ima)//出错时的占位图
                .into(holder.list_ima)
        }else if(whatis==1){
            holder.list_ima.setImageResource(R.drawable.music_ic)
        }
    }

    override fun getItemCount() = fruitList.size

}
