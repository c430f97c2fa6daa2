/*
 * Hosts the four main pages and runs the conversion queue. Results from the conversion screens
 * become entries in fruittasklist, plus queue entries that point at those entries by index.
 * OnQueue builds one ffmpeg command for the queue's head and runs it on a new thread, using
 * taskstart so that only one run starts at a time. Progress and the end state are written onto the
 * FruitTask on the UI thread, and finished non-Gif outputs are recorded in the database. endTask
 * passes the index on to FruitQueueCancelThread.
 */
package cn.peltevex.formatmaster.activity

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.peltevex.formatmaster.Classing.FruitQueue
import cn.peltevex.formatmaster.Classing.FruitTask
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.adap.ViewPagerAdapter
import cn.peltevex.formatmaster.fragment.function
import cn.peltevex.formatmaster.fragment.me
import cn.peltevex.formatmaster.fragment.media
import cn.peltevex.formatmaster.fragment.task
import cn.peltevex.formatmaster.sql.MyDatabase

import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand

import java.io.File

class MainActivity : AppCompatActivity() {
    val fruitqueue = ArrayList<FruitQueue>()//转换队列，队首为正在转换的任务
    var taskstart = 0//1：有任务正在转换
    val fruittasklist = ArrayList<FruitTask>()//任务页的全部任务
    lateinit var dbHelper: MyDatabase
    private val dubaudio = HashMap<Int, String>()//配音任务所用的音频，按任务序号

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        dbHelper = MyDatabase(this, "FormatMaster.db", 1)
        //分享用的是file://地址，Android 7起默认的VmPolicy会因此结束应用
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

        val pager = findViewById<ViewPager2>(R.id.main_viewpager)
        // Button i in buts selects page i, so the order of both arrays must match.
        pager.adapter = ViewPagerAdapter(this, arrayListOf(media(), function(), task(), me()))
        val buts = intArrayOf(R.id.main_but_media, R.id.main_but_fun, R.id.main_but_task, R.id.main_but_me)
        for (i in buts.indices) {
            findViewById<View>(buts[i]).setOnClickListener { pager.setCurrentItem(i, true) }
        }

        //没有存储权限时申请一次
        if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    // On Android 11 and later, all-files access is granted in system settings, so
                    // the user is sent to that screen.
                    startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")))
                }
            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 12)
            }
        }
    }

    /**
     * Results of the conversion screens (21-28): each input file becomes a queued task, except a dub,
     * whose list is [video, audio] and which makes one task.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the conversion screens that carry data are handled. Cancelled screens
        // add nothing.
        if (requestCode in 21..28 && resultCode == RESULT_OK && data != null) {
            val module = data.getIntExtra("module", 0)
            val type = data.getStringExtra("type")!!
            val list = data.getStringArrayListExtra("list")!!
            // types names both the output folder under FormatSuper and the database table the
            // finished file is recorded in.
            val types = when (module) {
                1, 3, 4 -> "Audio"
                5 -> "Gif"
                else -> "Video"
            }
            // A dub queues only the video, list[0]. The audio, list[1], is kept aside for the
            // command.
            for (path in if (module == 7) list.subList(0, 1) else list) {
                // "/sdcard/Movies/clip.mp4" gives the name "clip".
                val name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))
                // fruittasklist.size is the index the task is about to take, so the queue entry,
                // the dub audio and the task all share one key.
                if (module == 7) dubaudio[fruittasklist.size] = list[1]
                fruitqueue.add(FruitQueue(fruittasklist.size, type, module))
                // A task starts with state 2 and progress 0. OnQueue later sets state 1, and
                // endTask sets 0, 3 or 4.
                fruittasklist.add(FruitTask(path, name, MatActivity.getVideolength(path), data.getStringExtra("time")!!, type, 2, 0, types))
            }
            refreshTasks()
            // State 1 means that an empty queue produces no "all done" toast here.
            OnQueue(1, type)
            PageSwitchThread(this).start()
        }
    }

    /**
     * Called whenever the queue changes. With no conversion running, the queue's head starts. state 0
     * means the queue has run dry: then, with nothing left, the user is told, type being the format of
     * the last task (FruitQueueCancelThread calls it so on a worker thread with a Looper).
     */
    fun OnQueue(state: Int, type: String) {
        if (fruitqueue.isEmpty()) {
            if (state == 0) Toast.makeText(this, "全部任务已完成（$type）", Toast.LENGTH_SHORT).show()
            return
        }
        // While taskstart is 1 the call returns, so a new head waits until the current run is
        // over.
        if (taskstart == 1) return
        taskstart = 1
        // The head is read but stays in the queue while it converts.
        val queue = fruitqueue[0]
        val index = queue.queuenum
        val fruit = fruittasklist[index]
        //mp42、mp43转换后的文件后缀为mp4
        val lastname = if (queue.queuetype == "mp42" || queue.queuetype == "mp43") "mp4" else queue.queuetype
        val dir = File(Environment.getExternalStorageDirectory(), "FormatSuper/" + fruit.types)
        dir.mkdirs()
        val output = File(dir, fruit.name + "." + lastname).path
        // For a module 3 mp3 task the command reads ffmpeg -y -i <input> -vn <dir>/clip.mp3. -y
        // overwrites an existing output. dubaudio gives null except for dub tasks, hence the
        // nullable array.
        val cmd = arrayOf<String?>("ffmpeg", "-y", "-i", fruit.path) + command(queue, dubaudio[index]) + output
        // OnQueue may be called off the main thread, so UI state changes only through
        // runOnUiThread.
        runOnUiThread {
            fruit.state = 1
            refreshTasks()
        }
        // The ffmpeg run gets its own thread. Its callbacks post every task change back to the UI
        // thread.
        Thread {
            FFmpegCommand.runCmd(cmd, object : CommonCallBack() {
                override fun onProgress(progress: Int, pts: Long) {
                    runOnUiThread {
                        fruit.progress = progress
                        refreshTasks()
                    }
                }

                override fun onComplete() {
                    // Gif outputs are not recorded. Other outputs get a row in the "Audio" or
                    // "Video" table, with the size measured from the finished file.
                    if (fruit.types != "Gif") {
                        val values = ContentValues()
                        values.put("titlt", fruit.name + "." + lastname)
                        values.put("path", output)
                        values.put("time", fruit.time)
                        values.put("size", MatActivity.bytes2kb(File(output).length()))
                        values.put("type", lastname)
                        values.put("length", fruit.length)
                        dbHelper.writableDatabase.insert(fruit.types, null, values)
                    }
                    endTask(index, 0)
                }

                // A cancelled run ends with state 3 and a failed run with state 4, while success
                // gives 0.
                override fun onCancel() = endTask(index, 3)

                override fun onError(errorCode: Int, errorMsg: String?) = endTask(index, 4)
            })
        }.start()
    }

    //每个模块在输入与输出之间的ffmpeg参数
    private fun command(queue: FruitQueue, audio: String?): Array<String?> = when (queue.queuecode) {
        // -vn drops the video stream and keeps only the audio.
        1, 3 -> arrayOf("-vn")
        //去掉左右声道相同的人声，留下伴奏
        4 -> arrayOf("-vn", "-af", "aformat=channel_layouts=stereo,pan=stereo|c0=c0-c1|c1=c1-c0")
        // The GIF is sampled at 10 frames per second and scaled to 320 pixels wide, with the
        // height following the aspect ratio.
        5 -> arrayOf("-vf", "fps=10,scale=320:-1")
        // "mp42" reverses only the picture, and "mp43" reverses the audio as well. Any other type
        // reverses the picture and drops the audio.
        6 -> when (queue.queuetype) {
            "mp42" -> arrayOf("-vf", "reverse")
            "mp43" -> arrayOf("-vf", "reverse", "-af", "areverse")
            else -> arrayOf("-vf", "reverse", "-an")
        }
        // The audio is added as a second input. Video is taken from the first input and audio from
        // the second, and -shortest stops at the end of the shorter one.
        7 -> arrayOf("-i", audio, "-map", "0:v", "-map", "1:a", "-shortest")
        else -> arrayOf()
    }

    /**
     * The end state is shown first, and the index is then handed to FruitQueueCancelThread.
     */
    private fun endTask(index: Int, state: Int) {
        runOnUiThread {
            fruittasklist[index].state = state
            refreshTasks()
        }
        FruitQueueCancelThread(this, index).start()
    }

    //刷新任务页
    fun refreshTasks() {
        // Both views are looked up with safe calls, so nothing happens while they are absent from
        // the current view hierarchy.
        findViewById<RecyclerView>(R.id.task_recy)?.adapter?.notifyDataSetChanged()
        findViewById<View>(R.id.cv_not_task)?.visibility = if (fruittasklist.isEmpty()) View.VISIBLE else View.GONE
    }
}
