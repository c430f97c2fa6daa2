/*
 * End-to-end tests of MainActivity's conversion queue, which run the host's real ffmpeg and check
 * its outputs with ffprobe. queue stands in for a conversion screen: it starts ViExtractAu for a
 * result and at once delivers a result carrying module, type and paths, which MainActivity adds as
 * a task. waitUntil pumps the looper and real time until the queue is drained, checking on every
 * pass that no more than one task has state 1. Outputs are read from FormatSuper under external
 * storage, grouped into Audio, Video and Gif folders.
 */
package cn.peltevex.formatmaster

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.peltevex.formatmaster.activity.AudioPlayer
import cn.peltevex.formatmaster.activity.MainActivity
import cn.peltevex.formatmaster.activity.ViExtractAu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaskQueueTest {
    private lateinit var main: MainActivity
    private val clip get() = File(Host.mediaDir(), "clip.mp4").path
    private val song get() = File(Host.mediaDir(), "song.mp3").path
    private val out get() = File(Environment.getExternalStorageDirectory(), "FormatSuper")

    @Before
    fun setUp() {
        Host.install()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    //像转换页面一样把结果交给MainActivity
    private fun queue(code: Int, module: Int, type: String, vararg paths: String) {
        // The same number goes into the "code" extra and the request code, and receiveResult is
        // matched against this exact request intent.
        val request = Intent(main, ViExtractAu::class.java).putExtra("code", code)
        main.startActivityForResult(request, code)
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("time", "2026-12-17 10:00:00")
            .putExtra("module", module).putExtra("type", type).putStringArrayListExtra("list", arrayListOf(*paths)))
    }

    private fun waitUntil(done: () -> Boolean) {
        // Real ffmpeg runs take seconds, so the limit is 120 s rather than the player tests' 30 s.
        val end = System.currentTimeMillis() + 120_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            //一次只转换一个任务
            assertTrue(main.fruittasklist.count { it.state == 1 } <= 1)
            // Advances the looper clock by 50 ms and also sleeps in real time so the conversion
            // threads make progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // A final idle delivers anything posted after the condition became true, such as the
        // closing toast.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * ffprobe prints one codec_type per stream on its own line; joining them gives, for example,
     * "video,audio" for an MP4 with sound.
     */
    private fun streams(file: File): String = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
        "-of", "csv=p=0", file.path).start().inputStream.bufferedReader().readText().trim().replace("\n", ",")

    private fun row(i: Int): View {
        // The !! fails if the row is not laid out yet; the row views are read from the task page's
        // RecyclerView.
        return main.findViewById<RecyclerView>(R.id.task_recy).findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun everyConversionKindWritesItsOutputOneAfterAnother() {
        // Modules 1 to 6 are queued in one go, and each must end in state 0.
        queue(23, 1, "mp3", clip)
        queue(21, 2, "avi", clip)
        queue(22, 3, "wav", song)
        queue(24, 4, "mp3", song)
        queue(26, 5, "gif", clip)
        queue(27, 6, "mp43", clip)
        waitUntil { main.fruitqueue.isEmpty() && main.taskstart == 0 }
        assertEquals(listOf(0, 0, 0, 0, 0, 0), main.fruittasklist.map { it.state })
        // The pager ends on page 2, the task page.
        assertEquals(2, main.findViewById<ViewPager2>(R.id.main_viewpager).currentItem)
        assertEquals("audio", streams(File(out, "Audio/clip.mp3")))
        assertEquals("video,audio", streams(File(out, "Video/clip.avi")))
        assertEquals("audio", streams(File(out, "Audio/song.wav")))
        assertEquals("video", streams(File(out, "Gif/clip.gif")))
        // Type "mp43" writes Video/clip.mp4, the same path that the module 7 task later writes.
        assertEquals("video,audio", streams(File(out, "Video/clip.mp4")))
        //伴奏：两个声道互为反相，相同的人声部分被去掉
        val volume = ProcessBuilder("ffmpeg", "-i", File(out, "Audio/song.mp3").path, "-af", "pan=mono|c0=c0+c1,volumedetect", "-f", "null", "-")
            .redirectErrorStream(true).start().inputStream.bufferedReader().readText()
        // pan adds the left and right channels into one; volumedetect reports max_volume on
        // ffmpeg's stderr, which redirectErrorStream merges into the text read here.
        assertTrue(Regex("max_volume: (-?[\\d.]+) dB").find(volume)!!.groupValues[1].toDouble() < -40)
        assertEquals("全部任务已完成（mp43）", ShadowToast.getTextOfLatestToast())

        //配音：视频的画面配上音频的声音
        queue(28, 7, "mp4", clip, song)
        waitUntil { main.fruitqueue.isEmpty() && main.taskstart == 0 }
        assertEquals(0, main.fruittasklist[6].state)
        assertEquals("video,audio", streams(File(out, "Video/clip.mp4")))

        //成功的视频和音频记入数据库，供“我的视频/我的音频”读取
        val db = main.dbHelper.readableDatabase
        // Audio outputs are clip.mp3, song.wav and song.mp3, and video outputs are clip.avi and
        // clip.mp4 twice, so each table has 3 rows and the GIF is stored in neither.
        assertEquals(3, db.rawQuery("select * from Audio", null).count)
        assertEquals(3, db.rawQuery("select * from Video", null).count)
    }

    @Test
    fun queueMovesOnAfterCancelAndFailure() {
        //够长的视频，取消时它还在转换
        val long = File("target/long.mp4").absoluteFile
        // A 60 s, 640x480, 25 fps test pattern is generated once into target and reused on later
        // runs.
        if (!long.exists()) ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=640x480:r=25:d=60",
            "-pix_fmt", "yuv420p", long.path).start().waitFor()
        // Registers the real duration with Robolectric's retriever, so a MediaMetadataRetriever in
        // the app reads a duration for this path.
        ShadowMediaMetadataRetriever.addMetadata(long.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "${Host.durationMs(long)}")
        queue(21, 2, "mov", long.path)
        // The audio path does not exist, so ffmpeg exits with an error and this task must end as
        // failed.
        queue(28, 7, "mp4", clip, "/nonexistent/voice.mp3")
        queue(23, 1, "mp3", clip)
        // Waits until the long conversion is running and the task list exists before tapping close
        // on its row.
        waitUntil { main.fruittasklist[0].state == 1 && main.findViewById<View>(R.id.task_recy) != null }
        row(0).findViewById<View>(R.id.fruit_task_close).performClick()
        waitUntil { main.fruitqueue.isEmpty() && main.taskstart == 0 }

        // Row states after cancel, failure and success, in queue order.
        assertEquals(listOf("已取消", "转换失败", "转换成功"),
            (0..2).map { row(it).findViewById<TextView>(R.id.fruit_task_state).text.toString() })
        //成功的行打开输出文件的播放器
        row(2).findViewById<View>(R.id.cv_task_fruit).performClick()
        val play = shadowOf(main).nextStartedActivity
        assertEquals(AudioPlayer::class.java.name, play.component!!.className)
        assertEquals(File(out, "Audio/clip.mp3").path, play.getStringExtra("path"))
    }
}
