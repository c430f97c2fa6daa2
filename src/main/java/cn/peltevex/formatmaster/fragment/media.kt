/*
 * Shows the media page: four lists of phone videos, phone audio, and the video and audio files the
 * app wrote, with only one visible at a time. Four text buttons switch between the lists. Phone
 * media is queried from MediaStore on a background thread and handed back to the UI thread. The
 * app's own files are read on the calling thread from the Video and Audio tables of the hosting
 * MainActivity's database. All four lists are reloaded in onResume, and an own-file list is also
 * reloaded when its button is tapped. Every list is shown through a new FruitAda in a one-column
 * staggered grid.
 */
package cn.peltevex.formatmaster.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.peltevex.formatmaster.Classing.FruitLocalVideo
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.activity.MainActivity
import cn.peltevex.formatmaster.activity.MatActivity
import cn.peltevex.formatmaster.activity.Search
import cn.peltevex.formatmaster.adap.FruitAda

import java.io.File
import java.text.SimpleDateFormat

class media:Fragment(){
    private var choose:Int=0//显示哪个列表：0本地视频，1本地音频，2我的视频，3我的音频
    /**
     * buts and recys are parallel arrays: index k of each is the same list, and k is the value
     * kept in choose.
     */
    private val buts = intArrayOf(R.id.local_video_but, R.id.local_audio_but, R.id.my_video_but, R.id.my_audio_but)
    private val recys = intArrayOf(R.id.main_localvideo_recy, R.id.main_localaudio_recy, R.id.myvideo_recy, R.id.myaudio_recy)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.offer_main,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CardView>(R.id.main_top_edit_card).setOnClickListener {
            val i = Intent(getActivity(), Search::class.java)
            i.putExtra("type","0")
            startActivity(i)
        }
        // Because k is the button's index, tapping button 2 or 3 also rereads that table and picks
        // up rows written since the last resume.
        for (k in buts.indices) {
            requireView().findViewById<TextView>(buts[k]).setOnClickListener {
                showList(k)
                if (k == 2) getMyMedia("Video", R.id.myvideo_recy, 0)
                if (k == 3) getMyMedia("Audio", R.id.myaudio_recy, 1)
            }
        }
        // choose starts at 0, so a fresh fragment shows the phone-video list. A recreated view
        // shows whichever list the field still holds.
        showList(choose)
    }

    // Reloaded on each return too, so the lists fill once storage access has been granted
    override fun onResume() {
        super.onResume()
        getLocalMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, R.id.main_localvideo_recy, 0)
        getLocalMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, R.id.main_localaudio_recy, 1)
        getMyMedia("Video", R.id.myvideo_recy, 0)
        getMyMedia("Audio", R.id.myaudio_recy, 1)
    }

    /**
     * Only the chosen list is visible, and its button is shown in the theme colour.
     */
    private fun showList(k:Int){
        choose=k
        for (i in buts.indices) {
            requireView().findViewById<TextView>(buts[i]).setTextColor(Color.parseColor(if (i == k) "#FFF46D6D" else "#FF000000"))
            requireView().findViewById<RecyclerView>(recys[i]).visibility = if (i == k) View.VISIBLE else View.GONE
        }
    }

    private fun setList(recy:Int, list:ArrayList<FruitLocalVideo>, whatis:Int){
        // The background loader posts its result after the query, when the view may already be
        // gone. In that case the result is dropped.
        val v = view ?: return
        v.findViewById<RecyclerView>(recy).layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // A new adapter and layout manager are set on every call, so a reload replaces the shown
        // list instead of updating it.
        v.findViewById<RecyclerView>(recy).adapter = FruitAda(list, requireActivity(), whatis, 0, 2)
    }

    /**
     * One loader for both kinds, by the MediaStore Uri (whatis 0 video, 1 audio). Same rules as
     * Search: at least one second long, a non-empty path, and the file still on disk.
     */
    private fun getLocalMedia(uri:Uri, recy:Int, whatis:Int){
        // The resolver is taken on the calling thread. requireActivity throws once the fragment is
        // detached, so calling it from the worker would be riskier.
        val resolver = requireActivity().contentResolver
        Thread(Runnable {
            val list = ArrayList<FruitLocalVideo>()
            // A null cursor ends the load without touching the list already shown.
            val cs = resolver.query(uri, null, null, null, "date_added DESC") ?: return@Runnable
            while (cs.moveToNext()) {
                val path = cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DATA))
                // Durations are in milliseconds. A 0.5 s clip has 500 and is skipped, while a 3 s
                // clip has 3000 and is kept.
                val dur = cs.getLong(cs.getColumnIndex(MediaStore.MediaColumns.DURATION)).toInt()
                // TextUtils.isEmpty is tested before File(path), so a null path is skipped before
                // it reaches the File constructor.
                if (dur < 1000 || TextUtils.isEmpty(path) || !File(path).exists()) continue
                list.add(FruitLocalVideo(
                    cs.getInt(cs.getColumnIndex(MediaStore.MediaColumns._ID)).toString(),
                    path,
                    MatActivity.bytes2kb(cs.getLong(cs.getColumnIndex(MediaStore.MediaColumns.SIZE))),
                    cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)),
                    cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.TITLE)),
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cs.getLong(cs.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)) * 1000),
                    path.substring(path.lastIndexOf(".") + 1),
                    MatActivity.stringForTime(dur),
                    cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))))
            }
            cs.close()
            // activity is read on the worker thread and may be null once the fragment is detached.
            // In that case nothing is shown.
            activity?.runOnUiThread { setList(recy, list, whatis) }
        }).start()
    }

    /**
     * The files conversions wrote, from table Video or Audio, newest first.
     */
    private fun getMyMedia(table:String, recy:Int, whatis:Int){
        val list = ArrayList<FruitLocalVideo>()
        // The cast requires MainActivity as the host, and the query runs on the calling thread.
        val db = (requireActivity() as MainActivity).dbHelper.readableDatabase
        // Rows are sorted by id descending, so the last inserted row comes first: inserting old
        // and then new lists new before old.
        val cs = db.query(table, null, null, null, null, null, "id DESC")
        while (cs.moveToNext()) {
            // The column is spelled titlt, and its value fills both the name and the title of the
            // entry.
            val titlt = cs.getString(cs.getColumnIndexOrThrow("titlt"))
            list.add(FruitLocalVideo(cs.getString(cs.getColumnIndexOrThrow("id")), cs.getString(cs.getColumnIndexOrThrow("path")),
                cs.getString(cs.getColumnIndexOrThrow("size")), titlt, titlt, cs.getString(cs.getColumnIndexOrThrow("time")),
                cs.getString(cs.getColumnIndexOrThrow("type")), cs.getString(cs.getColumnIndexOrThrow("length")),
                if (whatis == 0) "video" else "audio"))
        }
        cs.close()
        setList(recy, list, whatis)
    }
}
