/*
 * Lists the device's local video or audio files from MediaStore and filters them by a title
 * search. onCreate reads the "type" extra into entrytype, then loadIfPermitted checks storage
 * access and calls loadByType, which picks the starting tab and runs the first query.
 * getLocalVideo and getLocalAudio query on a background thread and build a fresh list. On the UI
 * thread they then copy it into fruitvideolist or fruitaudiolist and bind a new FruitAda. The
 * choose field tells the tabs, swipe refresh and search button which query to repeat, and the
 * permission and settings callbacks for request code 12 load again once access is granted.
 */
package cn.peltevex.formatmaster.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.hhw.da.core.DaStar
import cn.peltevex.formatmaster.Classing.FruitLocalVideo
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.adap.FruitAda

import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Formatter
import java.util.Locale

class Search : AppCompatActivity() {
    //成员变量
    private var entrytype:Int=0//进入时的类型：0显示视频，1只显示视频，其他只显示音频
    //成员变量
    private var choose:Int=0//选择了音频还是视频，0是视频，1是音频
    /**
     * Stays 0 when entrytype is 0 and becomes 1 in both other branches of loadByType. It is read
     * only when an adapter is built, as the last FruitAda argument.
     */
    private var results:Int=0//传给列表适配器的参数
//成员变量
private val fruitvideolist: ArrayList<FruitLocalVideo> = ArrayList()//视频列表
    //成员变量
    private val fruitaudiolist: ArrayList<FruitLocalVideo> = ArrayList()//音频列表
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // The "type" extra must be present and numeric. A missing extra throws
        // NullPointerException at !!, and non-numeric text throws NumberFormatException from
        // toInt.
        entrytype = intent?.getStringExtra("type")!!.toInt()
        DaStar.get().getDaBlsAd(this@Search, "hight",90, "containerid", "FL_search")




        // The first load starts from here through loadByType, and only when storage access is
        // already granted.
        loadIfPermitted()


        // Tapping the permission notice card closes the screen, because nothing on this screen
        // asks for access.
        findViewById<CardView>(R.id.cv_sea_notpermiss).setOnClickListener {
            finish()
        }




        // Acts only when switching away from audio, so tapping the active tab does not query
        // again. The reload passes the current search text, so the filter carries over to the
        // other tab.
        findViewById<TextView>(R.id.tv_sc_video).setOnClickListener {
            if (choose!=0){
                findViewById<TextView>(R.id.tv_sc_video).setTextColor(Color.parseColor("#FFF46D6D"))
                findViewById<TextView>(R.id.tv_sc_audio).setTextColor(Color.parseColor("#FF000000"))
                choose=0
                getLocalVideo(getEdit())
            }

        }




        // The audio version of the tab switch above, guarded by choose in the same way, so
        // repeated taps on the active tab do nothing.
        findViewById<TextView>(R.id.tv_sc_audio).setOnClickListener {
            if (choose!=1){
                findViewById<TextView>(R.id.tv_sc_audio).setTextColor(Color.parseColor("#FFF46D6D"))
                findViewById<TextView>(R.id.tv_sc_video).setTextColor(Color.parseColor("#FF000000"))
                choose=1
                getLocalAudio(getEdit())
            }


        }




        // Pull-to-refresh repeats the query for whichever tab choose points at, using the current
        // search text. The spinner is turned off only when that query finishes.
        findViewById<SwipeRefreshLayout>(R.id.search_swipe).setOnRefreshListener {
            if (choose==0){
                getLocalVideo(getEdit())
            }else{
                getLocalAudio(getEdit())
            }
        }








        // The search button runs the same choice as refresh; any choose other than 0 counts as
        // audio.
        findViewById<CardView>(R.id.bt_search).setOnClickListener {
            if (choose==0){
                getLocalVideo(getEdit())
            }else{
                getLocalAudio(getEdit())
            }
        }

        findViewById<ImageView>(R.id.search_back).setOnClickListener {
            finish()
        }



    }



    /**
     * Maps entrytype to the starting tab. 0 keeps both tabs with video active, 1 hides the audio
     * tab, and any other value hides the video tab and switches choose to audio. Setting results
     * after the query starts still reaches the adapter: the adapter is built in a runnable posted
     * to the UI thread, which can only run after this method returns.
     */
    private fun loadByType(){
        if(entrytype==0){
            findViewById<TextView>(R.id.tv_sc_video).setTextColor(Color.parseColor("#FFF46D6D"))
            getLocalVideo("null")
        }
        else if (entrytype==1){
            findViewById<TextView>(R.id.tv_sc_audio).visibility=View.GONE
            findViewById<TextView>(R.id.tv_sc_video).setTextColor(Color.parseColor("#FFF46D6D"))
            getLocalVideo("null")
            results=1
        }
        else{
            findViewById<TextView>(R.id.tv_sc_video).visibility=View.GONE
            // Without this, refresh and search would still run the video query on a screen whose
            // video tab is hidden.
            choose=1
            results=1
            findViewById<TextView>(R.id.tv_sc_audio).setTextColor(Color.parseColor("#FFF46D6D"))
            getLocalAudio("null")
        }
    }





    /**
     * On Android 11 and later, loading needs all-files access. Below that, only
     * READ_EXTERNAL_STORAGE is checked. Without permission, only the
     * notice card is shown and nothing is loaded.
     */
    private fun loadIfPermitted(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                Log.d("per", "22")
                findViewById<CardView>(R.id.cv_sea_notpermiss).visibility=View.GONE
                loadByType()

            } else {
                findViewById<CardView>(R.id.cv_sea_notpermiss).visibility=View.VISIBLE
            }
        } else {
            val hasReadStoragePermission = ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (hasReadStoragePermission == PackageManager.PERMISSION_GRANTED) {
                Log.d("permission", "已授权")
                findViewById<CardView>(R.id.cv_sea_notpermiss).visibility=View.GONE
                loadByType()
            } else {
                Log.d("permission", "未授权")
                findViewById<CardView>(R.id.cv_sea_notpermiss).visibility=View.VISIBLE
            }
        }



    }






    /**
     * Converts an empty search box into the marker "null", which the loaders read as "no filter".
     * Typing the word null therefore also lists every item.
     */
    private fun getEdit():String{
        var content: String
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.search_edit).text)){
            content="null"
        }
        else{
            content=findViewById<EditText>(R.id.search_edit).text.toString()
        }
        return content
    }





    /**
     * Appends one entry to the given list. Callers pass the formatted duration as length and the
     * file extension as type, in the constructor's argument order.
     */
    private fun initfru(tab:ArrayList<FruitLocalVideo>,id:String,path:String,size:String,name:String,title:String,time:String,type:String,length:String,types:String) {
        tab.add(FruitLocalVideo(id,path,size,name,title,time,type,length,types))
    }


    /**
     * Splits milliseconds into hours, minutes and seconds, and shows hours only when there is at
     * least one. Example: 3725000 ms gives 3725 s, so 5 s, 62 % 60 = 2 min and 1 h, which is
     * "1:02:05". 65000 ms gives "01:05".
     */
    private fun stringForTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        val mFormatBuilder: StringBuilder = StringBuilder()
        val mFormatter: Formatter = Formatter(mFormatBuilder, Locale.getDefault())
        return if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }








    /**
     * Divides by 1 MiB to two decimals, rounding up, and uses MB only when the result is above 1.
     * Otherwise it divides by 1024. Example: 1572864 bytes gives "1.5MB". 512000 bytes gives 0.49
     * MB, so it falls through to "500.0KB". Exactly 1048576 bytes gives 1.00, which is not above
     * 1, so the result is "1024.0KB".
     */
    private fun bytes2kb(bytes: Long): String {
        val filesize = BigDecimal(bytes)
        val megabyte = BigDecimal(1024 * 1024)


        val returnValueFloat = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).toFloat()
        if (returnValueFloat > 1) return (returnValueFloat.toString() + "MB")
        val kilobyte = BigDecimal(1024)
        val returnValueFloat2 = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).toFloat()
        return returnValueFloat2.toString() + "KB"
    }





    /**
     * content is either search text or the "null" marker. The query, parsing and filtering all run
     * off the main thread, and only the spinner and adapter changes are posted back.
     */
    private fun getLocalVideo(content:String) {
        val t = Thread(Runnable { //耗时的操作
            //获取内容提供者
            //第一个参数表示从外部提供者查询数据
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

            val resolver = contentResolver

            //        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓此处开启刷新动画↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
            runOnUiThread {
                findViewById<SwipeRefreshLayout>(R.id.search_swipe).isRefreshing=true
            }
            //        ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑此处开启刷新动画↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑



            //        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓执行查询↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
            val cs = resolver.query(uri, null, null, null, "date_added DESC")
            //        ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑执行查询↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑



            if (null == cs) {
                // A null cursor only stops the spinner. The list on screen is left as it was.
                runOnUiThread { findViewById<SwipeRefreshLayout>(R.id.search_swipe).isRefreshing=false }
                return@Runnable
            }


            // Each load fills its own list; the shown one is swapped on the UI thread below, so a
            // running load never changes what the bound adapter reads.
            val list = ArrayList<FruitLocalVideo>()


            //        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓遍历cs的数据↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
            while (cs.moveToNext()) {
                //    -----视频的id
                val id = cs.getInt(cs.getColumnIndex(MediaStore.Video.Media._ID))
                //    -----视频的路径
                val path = cs.getString(cs.getColumnIndex(MediaStore.Video.Media.DATA))
                //    -----视频大小
                val size = bytes2kb(cs.getLong(cs.getColumnIndex(MediaStore.Video.Media.SIZE)))
                //    -----显示的视频名称
                val name = cs.getString(cs.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                //    -----视频名称
                val title = cs.getString(cs.getColumnIndex(MediaStore.Video.Media.TITLE))
                //    -----视频添加时间
                val time: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cs.getLong(cs.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000)


                //    -----判断为什么类型
                val types: String = cs.getString(cs.getColumnIndex(MediaStore.Video.Media.MIME_TYPE))
                //    -----视频类型
                val type: String = path.substring(path.lastIndexOf(".") + 1)


                val dur = cs.getLong(cs.getColumnIndex(MediaStore.Video.Media.DURATION)).toInt()
                //    -----视频时长
                val dura: String = stringForTime(dur)

                //接下来创建对象并存入数据
                if (dur >= 1000) {
                    if (File(path).exists()){
                        if (TextUtils.isEmpty(path)) {
                        } else {
                            // The "null" marker from getEdit or loadByType lists every item that
                            // passed the checks above.
                            if (content == "null") {
                                initfru(list,id.toString(),path,size,name,title,time,type,dura,types)
                            } else {
                                // Matching is a case-insensitive substring test on the title only,
                                // not on the display name or path. For example, "cat" matches a
                                // title of "My Cat Video".
                                if (title.contains(content, ignoreCase = true)) {
                                    initfru(list,id.toString(),path,size,name,title,time,type,dura,types)
                                }
                            }
                        }
                    }

                }
            }
            //        ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑遍历cs的数据↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑


            //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓此处结束刷新动画↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓

            runOnUiThread {
                // Stops the spinner and replaces the shown list in one UI-thread step. It also
                // builds a new single-column layout manager and a new adapter on every load.
                findViewById<SwipeRefreshLayout>(R.id.search_swipe).isRefreshing=false
                fruitvideolist.clear()
                fruitvideolist.addAll(list)
                val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                findViewById<RecyclerView>(R.id.rv_search).layoutManager= layoutManager
                val ada = FruitAda(fruitvideolist, this@Search,0,1,results)
                findViewById<RecyclerView>(R.id.rv_search).adapter = ada
            }

            // The cursor is closed on the worker thread; the posted runnable uses only the
            // finished list.
            cs.close()
        })
        // Each call starts its own thread. Overlapping loads can finish in any order, and the last
        // one to post decides what is shown.
        t.start()
    }
















    /**
     * Mirrors getLocalVideo, but queries the audio collection, fills fruitaudiolist and passes 1
     * as FruitAda's third argument. Here the spinner is started before the URI and resolver are
     * read.
     */
    private fun getLocalAudio(content:String) {
        val t = Thread(Runnable { //耗时的操作
            //获取内容提供者
            //第一个参数表示从外部提供者查询数据

            //        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓此处开启刷新动画↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
            runOnUiThread {
                findViewById<SwipeRefreshLayout>(R.id.search_swipe).isRefreshing=true
            }
            //        ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑此处开启刷新动画↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑



            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val resolver = contentResolver

            //        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓执行查询↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
            val cs = resolver.query(uri, null, null, null, "date_added DESC")
            //        ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑执行查询↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑


            if (null == cs) {
                // As with video, a null cursor stops the spinner and keeps the previous list.
                runOnUiThread { findViewById<SwipeRefreshLayout>(R.id.search_swipe).isRefreshing=false }
                return@Runnable
            }

            val list = ArrayList<FruitLocalVideo>()

            //        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓遍历cs的数据↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
            while (cs.moveToNext()) {
                //    -----音频的id
                val id = cs.getInt(cs.getColumnIndex(MediaStore.Audio.Media._ID))
                //    -----音频的路径
                val path = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.DATA))
                //    -----音频大小
                val size = bytes2kb(cs.getLong(cs.getColumnIndex(MediaStore.Audio.Media.SIZE)))

                //    -----显示的音频名称
                val name = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))
                //    -----音频名称
                val title = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.TITLE))
                //    -----音频添加时间
                val time: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cs.getLong(cs.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)) * 1000)
                //    -----判断为什么类型
                val types: String = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE))
                //    -----音频类型
                val type: String = path.substring(path.lastIndexOf(".") + 1)

                val dur = cs.getLong(cs.getColumnIndex(MediaStore.Audio.Media.DURATION)).toInt()
                //    -----音频时长
                val dura: String = stringForTime(dur)

                //接下来创建对象并存入数据


                if (dur >= 1000) {
                    if (File(path).exists()){
                        if (TextUtils.isEmpty(path)) {
                        } else {
                            if(content=="null"){
                                initfru(list,id.toString(),path,size,name,title,time,type,dura,types)
                            }
                            else{
                                if(title.contains(content, ignoreCase = true)){
                                    initfru(list,id.toString(),path,size,name,title,time,type,dura,types)
                                }
                            }
                        }
                    }
                }
            }
            //        ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑遍历cs的数据↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑




            runOnUiThread {
                // Same swap as for video: a fresh adapter over fruitaudiolist, built from the list
                // this run collected.
                findViewById<SwipeRefreshLayout>(R.id.search_swipe).isRefreshing=false
                fruitaudiolist.clear()
                fruitaudiolist.addAll(list)
                val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                findViewById<RecyclerView>(R.id.rv_search).layoutManager= layoutManager
                val ada = FruitAda(fruitaudiolist, this@Search,1,1,results)
                findViewById<RecyclerView>(R.id.rv_search).adapter = ada
            }
            cs.close()
        })
        t.start()
    }




    /**
     * Handles only request code 12 and looks at each permission on its own. Every granted entry
     * hides the notice and calls loadByType, so two granted entries would load twice.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12) {

            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    findViewById<CardView>(R.id.cv_sea_notpermiss).visibility=View.GONE
                    loadByType()
                } else {
                    // On a denial, this opens app settings when
                    // shouldShowRequestPermissionRationale returns false for
                    // WRITE_EXTERNAL_STORAGE, even if the denied entry was another permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            goToSetting()
                        }
                    }
                }
            }
        }
    }




    /**
     * Opens this package's app details screen with request code 12, so returning from it leads to
     * onActivityResult.
     */
    private fun goToSetting() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri = Uri.fromParts("package", this.packageName, null)
        intent.data = uri
        startActivityForResult(intent, 12)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks permission again whatever resultCode the settings screen returned. If access is
        // now granted, the notice card is hidden and the list loads.
        if (requestCode == 12) {
            loadIfPermitted()
        }
    }




    /**
     * Every way of closing this screen goes through here, including the back icon and the notice
     * card, so the slide animation always plays.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }




}
