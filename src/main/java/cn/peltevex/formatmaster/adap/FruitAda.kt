/*
 * A RecyclerView adapter that lists local video and audio files and turns taps on a row into
 * dialogs, player screens or a picked result, depending on the three constructor flags.
 * onCreateViewHolder wires the click listeners once per row view, and onBindViewHolder fills the
 * text and thumbnail for each position. The action sheets (video, audio, search) open the media
 * info, rename and delete dialogs, or start editing activities through the hosting activity with
 * startActivityForResult. Rename and delete change fruitList in place and then notify the adapter.
 * The caller passes the same ArrayList object, so it sees those changes too.
 */
package cn.peltevex.formatmaster.adap

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import cn.peltevex.formatmaster.Classing.FruitLocalVideo
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.activity.AuExtractMu
import cn.peltevex.formatmaster.activity.AudioFormat
import cn.peltevex.formatmaster.activity.AudioPlayer
import cn.peltevex.formatmaster.activity.ViExtractAu
import cn.peltevex.formatmaster.activity.Video2Gif
import cn.peltevex.formatmaster.activity.VideoDub
import cn.peltevex.formatmaster.activity.VideoFormat
import cn.peltevex.formatmaster.activity.VideoPlayer
import cn.peltevex.formatmaster.activity.VideoRunBack

import com.bumptech.glide.Glide

import java.io.File
import java.util.ArrayList

/**
 * whatis chooses the thumbnail: 0 loads a frame from the file and 1 shows a music icon. issearch
 * == 1 hides the info button. result chooses what a row tap does: 0 opens the search sheet, 1
 * returns the item to the caller, and any other value plays the file.
 */
class FruitAda (
        val fruitList: ArrayList<FruitLocalVideo>,
        val context: Activity,
        val whatis:Int,//判断是video 还是audio 播放界面
        val issearch:Int,//是否搜索结果？
        val result:Int//是否将所选项作为结果返回
) : RecyclerView.Adapter<FruitAda.ViewHolder>(){

    /**
     * Looks up every child view once per inflated row, so later binds and clicks reuse the same
     * references without calling findViewById again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {//主要获取子项实例
        val list_title_txt: TextView = view.findViewById(R.id.fruitlist_title)//文件名
        val list_length_txt: TextView = view.findViewById(R.id.fruitlist_length)//时长
        val list_size_txt: TextView = view.findViewById(R.id.fruitlist_size)//大小
        val list_type_txt: TextView = view.findViewById(R.id.fruitlist_type)//格式
        val list_time_txt: TextView = view.findViewById(R.id.fruitlist_time)//日期
        val list_ima: ImageView = view.findViewById(R.id.fruitlist_ima)//img
        val list_about: CardView = view.findViewById(R.id.fruitlist_about)//详情按钮
        /**
         * The card that covers the whole row and takes the main tap, as opposed to the small info
         * button above it.
         */
        val list_ba: CardView = view.findViewById(R.id.cv_re_fruit)
    }

    //重点写法，返回ViewHolder
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitAda.ViewHolder {
        val video = R.layout.fruit_list
        val view = LayoutInflater.from(parent.context).inflate(video, parent, false)
        val holder = ViewHolder(view)

        //点击'问号'查看详情
        holder.list_about.setOnClickListener {
            // The position is read when the click happens, not when the holder is created. Deletes
            // shift rows after creation, so a stored index would point at the wrong item.
            val position = holder.adapterPosition
            val fru = fruitList[position]
            // The type is matched as a case-insensitive substring, so "video/mp4" and "VIDEO" both
            // match. An item whose types holds neither word does nothing.
            if (fru.types.contains("video", true)) {
                ShowVideoDialog(fru.name, fru.length, fru.type, fru.size, fru.path, fru.types, holder)//多弹窗
            } else if (fru.types.contains("audio", true)) {
                ShowAudioDialog(fru.name, fru.length, fru.type, fru.size, fru.path, fru.types, holder)//多弹窗
            }
        }

        //点击整个列表
        holder.list_ba.setOnClickListener {

            //获取某个列表项，并且获取其路径
            val position = holder.adapterPosition//因为有增减啊
            val fru = fruitList[position]
            // Both media kinds open the same search sheet here. That sheet picks the share MIME
            // type itself from types.
            if(result == 0){
                //视频列表
                if (fru.types.contains("video", true)) {
                    ShowSearchDialog(fru.name, fru.length, fru.type, fru.size, fru.path, fru.types, holder)

                    //音频列表
                } else if (fru.types.contains("audio", true)) {
                    ShowSearchDialog(fru.name, fru.length, fru.type, fru.size, fru.path, fru.types, holder)
                }
            }else if(result == 1){
                // Picker mode puts every field of the tapped item into the result intent. finish
                // then hands it back to the activity that started this screen for a result.
                val intent=Intent()
                intent.putExtra("id",fru.id)
                intent.putExtra("path",fru.path)
                intent.putExtra("size",fru.size)
                intent.putExtra("name",fru.name)
                intent.putExtra("title",fru.title)
                intent.putExtra("time",fru.time)
                intent.putExtra("type",fru.type)
                intent.putExtra("types",fru.types)
                intent.putExtra("length",fru.length)
                context.setResult(Activity.RESULT_OK,intent)
                context.finish()
            }else {
                // Direct play mode. The two players read different name keys: VideoPlayer gets
                // "title" and AudioPlayer gets "name".
                if (fru.types.contains("video", true)) {
                    var intent = Intent(context, VideoPlayer::class.java)//换video播放界面
                    intent.putExtra("title", fru.name)
                    intent.putExtra("path", fru.path)
                    context.startActivity(intent)
                } else if (fru.types.contains("audio", true)) {
                    val intent = Intent(context, AudioPlayer::class.java)//换audio播放界面
                    intent.putExtra("name", fru.name)//文件名
                    intent.putExtra("path", fru.path)//文件路径
                    context.startActivity(intent)
                }
            }
        }
        return holder
    }

    /**
     * A bottom sheet of video actions. Each editing action sends path, name and size and uses its
     * own request code (format 21, extract audio 23, run back 27, gif 26, dub 28), so the hosting
     * activity's onActivityResult can tell the results apart. Those results go to context, not to
     * this adapter.
     */
    private fun ShowVideoDialog(mName: String, mLength: String, mType: String, mSize: String, mPath: String, types: String, views: ViewHolder) {//弹出视频编辑界面

        val dialog = Dialog(context, R.style.DialogTheme)
        val inflate = View.inflate(context, R.layout.dialog_video_onclick, null)//先获取到弹出窗口，此时已有该窗口的布局文件以及内部功能实例

        dialog.setContentView(inflate)

        //以下设置dialog的 显示位置、动画和尺寸
        val window = dialog.window
        // dialog.window can be null. Gravity is set only when a window exists, and the calls after
        // it use safe calls for the same reason.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        window?.setWindowAnimations(R.style.main_menu_animStyle)//设置进入 退出动画
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//设置窗口的尺寸
        dialog.show()
        // The views are looked up through the dialog, which works because setContentView has
        // already attached the inflated layout.
        dialog.findViewById<TextView>(R.id.dl_video_title).setText(mName)//设置是哪个文件
        dialog.findViewById<ImageView>(R.id.dl_video_back).setOnClickListener {//返回
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.dl_video_mediainfo).setOnClickListener {//mediainfo
            // This sheet is dismissed before the next dialog opens, so only one sheet is on screen
            // at a time.
            dialog.dismiss()
            ShowMediaInfo(mName, mLength, mType, mSize, mPath, types)
        }
        dialog.findViewById<CardView>(R.id.dl_video_format).setOnClickListener {//格式转换
            var intent = Intent(context, VideoFormat::class.java)
            intent.putExtra("path", mPath)
            intent.putExtra("name", mName)
            intent.putExtra("size", mSize)
            context.startActivityForResult(intent, 21)
            dialog.dismiss()

        }
        dialog.findViewById<CardView>(R.id.dl_video_exaudio).setOnClickListener {//提取音频
            var intent = Intent(context, ViExtractAu::class.java)
            intent.putExtra("path", mPath)
            intent.putExtra("name", mName)
            intent.putExtra("size", mSize)
            context.startActivityForResult(intent, 23)
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.dl_video_runback).setOnClickListener {
            var intent = Intent(context, VideoRunBack::class.java)
            intent.putExtra("path", mPath)
            intent.putExtra("name", mName)
            intent.putExtra("size", mSize)
            context.startActivityForResult(intent, 27)
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.dl_video_2gif).setOnClickListener {//视频转gif
            var intent = Intent(context, Video2Gif::class.java)
            intent.putExtra("path", mPath)
            intent.putExtra("name", mName)
            intent.putExtra("size", mSize)
            context.startActivityForResult(intent, 26)
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.dl_video_Dub).setOnClickListener {
            var intent = Intent(context, VideoDub::class.java)
            intent.putExtra("path", mPath)
            intent.putExtra("name", mName)
            intent.putExtra("size", mSize)
            // VideoDub also opens from the audio sheet with the same request code 28. This "type"
            // extra is what tells the two sources apart.
            intent.putExtra("type","video")
            context.startActivityForResult(intent, 28)
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.dl_video_rename).setOnClickListener {
            dialog.dismiss()
            // The row's holder is passed along so that rename and delete can read the row's
            // current position when they finish.
            ShowRename(mName, mLength, mType, mSize, mPath, types, views)
        }
        dialog.findViewById<CardView>(R.id.dl_video_delete).setOnClickListener {
            dialog.dismiss()
            ShowDelete(mName, mLength, mType, mSize, mPath, types, views)

        }
        dialog.findViewById<CardView>(R.id.dl_video_share).setOnClickListener {
            dialog.dismiss()
            shareData(mPath,"video/*")
        }
    }

    /**
     * A smaller action sheet used for both media kinds in list mode 0: share, info, rename and
     * delete. Unlike the other sheets, it opens the next dialog before dismissing itself.
     */
    private fun ShowSearchDialog(mName: String, mLength: String, mType: String, mSize: String, mPath: String, types: String, views: ViewHolder){

        val dialog = Dialog(context, R.style.DialogTheme)
        val inflate = View.inflate(context, R.layout.dialog_search_onclick, null)//先获取到弹出窗口，此时已有该窗口的布局文件以及内部功能实例

        dialog.setContentView(inflate)

        //以下设置dialog的 显示位置、动画和尺寸
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        window?.setWindowAnimations(R.style.main_menu_animStyle)//设置进入 退出动画

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//设置窗口的尺寸

        dialog.show()
        dialog.findViewById<TextView>(R.id.dl_search_title).setText(mName)//设置是哪个文件
        dialog.findViewById<ImageView>(R.id.dl_search_back).setOnClickListener {//返回
            dialog.dismiss()
        }

        dialog.findViewById<CardView>(R.id.dl_search_share).setOnClickListener {
            if (types.contains("audio", true)) {
                shareData(mPath,"audio/*")
            }else{
                shareData(mPath,"video/*")
            }
            dialog.dismiss()
        }

        dialog.findViewById<CardView>(R.id.dl_search_mediainfo).setOnClickListener {
            ShowMediaInfo(mName, mLength, mType, mSize, mPath, types)
            dialog.dismiss()
        }

        dialog.findViewById<CardView>(R.id.dl_search_rename).setOnClickListener {
            ShowRename(mName, mLength, mType, mSize, mPath, types, views)
            dialog.dismiss()
        }

        dialog.findViewById<CardView>(R.id.dl_search_delete).setOnClickListener {
            ShowDelete(mName, mLength, mType, mSize, mPath, types, views)
            dialog.dismiss()
        }
    }

    /**
     * The audio version of the video sheet. It uses request codes 22 for format, 28 for dub (with
     * type "audio") and 24 for extract.
     */
    private fun ShowAudioDialog(mName: String, mLength: String, mType: String, mSize: String, mPath: String, types: String, views: ViewHolder) {//弹出音频编辑界面

        val dialog = Dialog(context, R.style.DialogTheme)
        val inflate = View.inflate(context, R.layout.dialog_audio_onclick, null)//先获取到弹出窗口，此时已有该窗口的布局文件以及内部功能实例

        dialog.setContentView(inflate)

        //以下设置dialog的 显示位置、动画和尺寸
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        window?.setWindowAnimations(R.style.main_menu_animStyle)//设置进入 退出动画

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//设置窗口的尺寸

        dialog.show()
        dialog.findViewById<TextView>(R.id.dl_audio_title).setText(mName)//设置是哪个文件
        dialog.findViewById<ImageView>(R.id.dl_audio_back).setOnClickListener {//返回
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.dl_audio_mediainfo).setOnClickListener {//mediainfo
            dialog.dismiss()
            ShowMediaInfo(mName, mLength, mType, mSize, mPath, types)
        }
        dialog.findViewById<CardView>(R.id.dl_audio_format).setOnClickListener {//格式转换
            var intent = Intent(context, AudioFormat::class.java)
            intent.putExtra("path", mPath)
            intent.putExtra("name", mName)
            intent.putExtra("size", mSize)
            context.startActivityForResult(intent, 22)
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.dl_audio_dub).setOnClickListener {
            var intent = Intent(context, VideoDub::class.java)
            intent.putExtra("path", mPath)
            intent.putExtra("name", mName)
            intent.putExtra("size", mSize)
            intent.putExtra("type","audio")
            context.startActivityForResult(intent, 28)
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.dl_audio_rename).setOnClickListener {
            dialog.dismiss()
            ShowRename(mName, mLength, mType, mSize, mPath, types, views)
        }
        dialog.findViewById<CardView>(R.id.dl_audio_delete).setOnClickListener {
            dialog.dismiss()
            ShowDelete(mName, mLength, mType, mSize, mPath, types, views)
        }
        dialog.findViewById<CardView>(R.id.dl_audio_share).setOnClickListener {
            dialog.dismiss()
            shareData(mPath,"audio/*")
        }
        dialog.findViewById<CardView>(R.id.dl_audio_extract).setOnClickListener {
            var intent = Intent(context, AuExtractMu::class.java)
            intent.putExtra("path", mPath)
            intent.putExtra("name", mName)
            intent.putExtra("size", mSize)
            context.startActivityForResult(intent, 24)
            dialog.dismiss()
        }
    }
    private fun shareData(mPath: String,type:String) {
        val file: File = File(mPath)
        val uri = Uri.fromFile(file)

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = type
        context.startActivity(Intent.createChooser(shareIntent, "分享到"))
    }
    //show MediaInfo
    private fun ShowMediaInfo(mName: String, mLength: String, mType: String, mSize: String, mPath: String, types: String) {//弹出media-info概述

        // A centred dialog that shows the five strings exactly as passed in; it does not read the
        // file. Its play button chooses the player from types, and anything without "video" goes
        // to AudioPlayer. The dialog stays open after play is tapped.
        val dialog = Dialog(context, R.style.DialogTheme)
        val inflate = View.inflate(context, R.layout.dialog_detail, null)//先获取到弹出窗口，此时已有该窗口的布局文件以及内部功能实例

        dialog.setContentView(inflate)

        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//设置窗口的尺寸

        dialog.show()
        dialog.findViewById<TextView>(R.id.detail_name).setText(mName)
        dialog.findViewById<TextView>(R.id.detail_length).setText(mLength)
        dialog.findViewById<TextView>(R.id.detail_type).setText(mType)
        dialog.findViewById<TextView>(R.id.detail_size).setText(mSize)
        dialog.findViewById<TextView>(R.id.detail_path).setText(mPath)
        dialog.findViewById<CardView>(R.id.detail_gotoplay).setOnClickListener {//goto play

            if (types.contains("video", true)) {
                val intent = Intent(context, VideoPlayer::class.java)//换video播放界面
                intent.putExtra("title", mName)
                intent.putExtra("path", mPath)
                context.startActivity(intent)

            } else {
                val intent = Intent(context, AudioPlayer::class.java)//换audio播放界面
                intent.putExtra("name", mName)//文件名
                intent.putExtra("path", mPath)//文件路径
                context.startActivity(intent)
            }
        }
    }

    /**
     * 修改文件名 文件全路径
     * @param filePath 路径+老文件名 全路径
     * @param reName 新名称
     * @return 是否成功
     */
    private fun changeFileName(filePath: String, reName: String):Boolean {
        try {
            // Example: filePath "/sdcard/Movies/a.mp4" with reName "b.mp4" gives
            // "/sdcard/Movies/b.mp4". If the path has no "/", lastIndexOf gives -1 and the +1
            // makes it 0, so reName is used alone.
            val f = File(filePath)
            //新的全路径
            val fileName = filePath.substring(0, filePath.lastIndexOf("/")+1) + reName
            // renameTo reports failure as false. Exceptions are mapped to false as well, so
            // callers only check the return value.
            // A file already under the new name is kept: the rename fails instead of replacing it.
            if (File(fileName).exists() && !fileName.equals(filePath, true)) return false
            // This line is reached when the target does not exist, or when it differs from
            // filePath only in letter case, such as a.mp4 to A.mp4, which the case-insensitive
            // check above lets through.
            return f.renameTo(File(fileName))
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 刷新某个文件的信息
     *
     * @param paths 文件路径
     */
    private fun updateGallery(paths: String) {
        // Asks the media scanner to rescan the path after a delete. The completion callback only
        // logs.
        MediaScannerConnection.scanFile(context, arrayOf(paths), null) { path, uri -> Log.e("TGA", "刷新成功，文件路径：$path") }
    }

    /**
     * 通知媒体库更新文件的变化
     *
     * @param path    文件路径
     */
    private fun notifyLocalMedia(path: String) {
        // Broadcasts a scan request for one file. Rename uses it on the old path, and the new path
        // is scanned separately.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.setData(Uri.fromFile(File(path)))
        context.sendBroadcast(intent)
    }

    private fun scanFile(path:String){
        // Scans one path with no completion callback. Rename uses it for the newly named file.
        MediaScannerConnection.scanFile(context,arrayOf(path),null,null)//不需要扫描完成回调
    }

    /**
     * A centred rename dialog. The edit field starts with the name minus its extension. The
     * extension is taken from the path and added back on confirm, so the user cannot change it.
     */
    private fun ShowRename(mName: String, mLength: String, mType: String, mSize: String, mPath: String, types: String, views: ViewHolder) {//弹出rename

        val dialog = Dialog(context, R.style.DialogTheme)
        var inflate = View.inflate(context, R.layout.dialog_rename, null)//先获取到弹出窗口，此时已有该窗口的布局文件以及内部功能实例

        dialog.setContentView(inflate)

        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//设置窗口的尺寸

        dialog.show()

        var edt = dialog.findViewById<EditText>(R.id.rename_edittext)
        var tmp_title = mName
        try {//没有扩展名时保留原名
            // The cut is at the last dot, so "clip.final.mp4" becomes "clip.final". With no dot,
            // lastIndexOf returns -1, substring(0, -1) throws, and the catch keeps the full name.
            tmp_title = tmp_title.substring(0, tmp_title.lastIndexOf("."))//取最后一个‘点’之前的字符，即不带扩展名的文件名
        } catch (e: Exception) {
        }
        // append places the cursor after the prefilled text.
        edt.append(tmp_title)
        dialog.findViewById<CardView>(R.id.rename_dismiss).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<CardView>(R.id.rename_confirm).setOnClickListener {

            // The extension comes from the path, not from mName. For example, "/x/clip.mp4" gives
            // "mp4".
            var extension = mPath.substring(mPath.lastIndexOf(".") + 1)//扩展名
            // Only a completely empty field is rejected. The dialog stays open so the user can try
            // again.
            if (TextUtils.isEmpty(edt.text)) {
                val toast = Toast.makeText(context, "新名称不能为空！", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0) // 居中
                toast.show()
            } else {
                // For example, typing "holiday" with extension "mp4" gives "holiday.mp4", which
                // changeFileName places in the same directory.
                val newFile = edt.text.toString() + "." + extension//新的文件名
                if (changeFileName(mPath, newFile)) {

                    val toast = Toast.makeText(context, "重命名成功！", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0) // 居中
                    toast.show()

                    // The old path is reported so the media store notices that the file has gone.
                    // The new path is scanned a few steps below.
                    notifyLocalMedia(mPath)

                    // The directory is taken without its trailing slash and "/" is added back.
                    // That gives the same result as changeFileName's substring up to
                    // lastIndexOf("/") + 1.
                    val dir=mPath.substring(0,mPath.lastIndexOf("/"))//父级路径
                    // This must build the same path that changeFileName renamed to, or the row
                    // would point at a file that does not exist.
                    val newPath=dir+"/"+edt.text.toString()+"."+extension//全地址
                    scanFile(newPath)
                    dialog.dismiss()
                    val position = views.adapterPosition//拿到position  在'点击监听事件'中有过
                    val fru = fruitList[position]//改变集合中的值
                    // Name and title both become the full new file name. Length, size and type
                    // stay as they are because the file content has not changed.
                    fru.name = edt.text.toString() + "." + extension//给文件名赋新值
                    fru.title = edt.text.toString() + "." + extension//给标题赋新值
                    fru.path = newPath
                    // Rebinding only this row refreshes its text and reloads its thumbnail from
                    // the new path.
                    notifyItemChanged(position)
                } else {
                    // A failed rename keeps the dialog open with the typed text, so the user can
                    // edit it and confirm again.
                    val toast = Toast.makeText(context, "重命名失败，请重试！", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0) // 居中
                    toast.show()
                }
            }
        }
    }

    /**
     * A centred confirmation dialog. On confirm it deletes the file at mPath and, if that
     * succeeds, removes the row from the list.
     */
    private fun ShowDelete(mName: String, mLength: String, mType: String, mSize: String, mPath: String, types: String, views: ViewHolder) {//弹出delete

        val dialog = Dialog(context, R.style.DialogTheme)
        var inflate = View.inflate(context, R.layout.dialog_delete, null)//先获取到弹出窗口，此时已有该窗口的布局文件以及内部功能实例

        dialog.setContentView(inflate)

        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//设置窗口的尺寸

        dialog.show()

        dialog.findViewById<CardView>(R.id.delete_dismiss).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<CardView>(R.id.delete_confirm).setOnClickListener {
            val file = File(mPath)
            // File.delete reports failure by returning false, and in that case the list and
            // adapter stay unchanged.
            if (file.delete()) {

                updateGallery(mPath)
                val toast = Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0) // 居中
                toast.show()
                dialog.dismiss()

                // The item is removed from fruitList before notifyItemRemoved, so getItemCount
                // already reflects the removal when the RecyclerView updates.
                val position = views.adapterPosition//获取position
                fruitList.removeAt(position)//移除fruitlist中的同位数据
                notifyItemRemoved(position)
            } else {
                val toast = Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0) // 居中
                toast.show()
                // Unlike a failed rename, a failed delete also closes its dialog.
                dialog.dismiss()
            }
        }
    }

    //重点写法，进行数据绑定
    override fun onBindViewHolder(holder: FruitAda.ViewHolder, position: Int) {
        // Copies the item's preformatted strings into the row without any further formatting.
        val fruit = fruitList[position]
        holder.list_title_txt.text = fruit.name
        holder.list_length_txt.text = fruit.length
        holder.list_size_txt.text = fruit.size
        holder.list_type_txt.text = fruit.type
        holder.list_time_txt.text = fruit.time

        // For whatis 0, Glide decodes a frame from the local file and falls back to not_ima if
        // that fails. Any value other than 0 or 1 sets no image at all.
        when (whatis) {
            0 -> Glide.with(context).load(Uri.fromFile(File(fruit.path))).error(R.drawable.not_ima).into(holder.list_ima)//加载视频文件截图
            1 -> holder.list_ima.setImageResource(R.drawable.music_ic)
        }

        // Both branches set visibility explicitly, so every row has the value that matches the
        // adapter's issearch flag.
        if(issearch == 1){
            holder.list_about.visibility=View.GONE
        }else{
            holder.list_about.visibility=View.VISIBLE
        }
    }

    /**
     * Counts the list as it is now, including rows removed by a delete.
     */
    override fun getItemCount(): Int {
        return fruitList.size
    }
}
