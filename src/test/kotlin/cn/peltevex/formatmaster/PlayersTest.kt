/*
 * Robolectric tests that drive the video, audio and GIF player screens and the folder-size helper
 * against media files taken from Host.mediaDir(). Each player test builds its activity with title,
 * name and path extras, then pumps the main looper so that work posted by the player or image
 * loader lands before the assertions run. The until helper polls for that work once, or the clock
 * is advanced directly. Host.install() runs before each test, and Jzvd.releaseAllVideos() runs
 * after it, so no test leaves a video player running for the next one.
 */
package cn.peltevex.formatmaster

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import cn.peltevex.formatmaster.R.id.*
import cn.peltevex.formatmaster.activity.AudioPlayer
import cn.peltevex.formatmaster.activity.GifPlayer
import cn.peltevex.formatmaster.activity.VideoPlayer
import cn.peltevex.formatmaster.utils.FileSizeUtil
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import pl.droidsonroids.gif.GifDrawable
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayersTest {
    /**
     * Each test gets a fresh directory that is deleted afterwards; the padded GIF copy and the
     * size tree are written here, never into the shared media folder.
     */
    @get:Rule val tmp = TemporaryFolder()

    @Before fun setUp() = Host.install()
    @After fun tearDown() = Jzvd.releaseAllVideos()

    /**
     * Polls cond, draining the main looper and sleeping 50 ms between checks so background threads
     * can post their results; after 30 seconds it fails with "timed out" instead of hanging.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
    }
    /**
     * Puts the same value under both "title" and "name", and setup() takes the activity through
     * create, start and resume before returning it.
     */
    private fun <T : Activity> open(c: Class<T>, name: String, path: String) = Robolectric.buildActivity(
        c, Intent().putExtra("title", name).putExtra("name", name).putExtra("path", path)).setup().get()
    /**
     * Reads, through Robolectric's drawable shadow, the resource id the current drawable was built
     * from, so icons can be compared with R.drawable ids.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    @Test fun videoPlayerPlaysThroughJZMediaIjk() {
        val clip = File(Host.mediaDir(), "clip.mp4")
        val jz = open(VideoPlayer::class.java, "clip", clip.path).findViewById<JzvdStd>(jz_video)
        // Checks before any playback that the screen chose JZMediaIjk as its media engine; the
        // cast on the next line relies on this.
        assertEquals(JZMediaIjk::class.java, jz.mediaInterfaceClass)
        jz.startButton.performClick()
        val media = jz.mediaInterface as JZMediaIjk
        // What the JZTextureView does once it has a surface.
        media.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 240)
        // Preparation is asynchronous, so this waits until the player state is prepared and the
        // engine reports that it is playing.
        until { jz.state == Jzvd.STATE_PREPARED && media.isPlaying() }
        // The duration that Jzvd exposes, in ms, must equal the one Host measures for the same
        // file.
        assertEquals(Host.durationMs(clip)!!.toLong(), jz.duration)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After one second of looper time the position must have reached at least 1000 ms.
        assertTrue(media.getCurrentPosition() >= 1000)
    }

    @Test fun audioPlayerShowsNameTogglesPlayAndGoesBack() {
        val players = mutableListOf<MediaPlayer>()
        // Records every MediaPlayer the shadow creates; single() below then requires that opening
        // the screen made exactly one.
        ShadowMediaPlayer.setCreateListener { p, _ -> players += p }
        val c = Robolectric.buildActivity(AudioPlayer::class.java,
            Intent().putExtra("name", "song.mp3").putExtra("path", File(Host.mediaDir(), "song.mp3").path)).setup()
        val a = c.get()
        val player = players.single()
        val t = a.findViewById<ImageView>(thumb)
        assertEquals("song.mp3", a.findViewById<TextView>(audio_play_name).text.toString())
        assertEquals(R.drawable.startplay, icon(t))
        t.performClick()
        // Pairs compare the icon and the playing flag in one assertion: the first tap starts
        // playback and swaps the icon to stopplay, and the second tap reverses both.
        assertEquals(R.drawable.stopplay to true, icon(t) to player.isPlaying)
        t.performClick()
        assertEquals(R.drawable.startplay to false, icon(t) to player.isPlaying)
        // A third tap starts playback again, so the back button is exercised while audio plays.
        t.performClick()
        a.findViewById<View>(iv_auplayba).performClick()
        assertTrue(a.isFinishing)
        // Going back leaves the player reset to IDLE, not released; only destroying the activity
        // moves it to END.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).state)
        c.destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test fun gifPlayerSendsSmallGifsToGlideAndBigOnesToGifImageView() {
        val gif = File(Host.mediaDir(), "anim.gif")
        val small = open(GifPlayer::class.java, "anim.gif", gif.path)
        assertEquals("anim.gif", small.findViewById<TextView>(gif_play_name).text.toString())
        // The fully qualified name is Glide's GIF drawable, which is different from the imported
        // pl.droidsonroids GifDrawable; a small file must be shown this way, with the other view
        // hidden.
        until { small.findViewById<ImageView>(gif_play_ima).drawable is com.bumptech.glide.load.resource.gif.GifDrawable }
        assertEquals(View.GONE, small.findViewById<View>(gif_img).visibility)

        // 20 MB exactly: the real GIF padded with trailing bytes.
        val big = gif.copyTo(File(tmp.root, "big.gif"))
        // setLength gives exactly 20 × 1024 × 1024 = 20,971,520 bytes while the GIF header at the
        // start stays intact, so the file still decodes and the test fixes how the boundary size
        // is routed.
        RandomAccessFile(big, "rw").use { it.setLength(20L * 1024 * 1024) }
        val a = open(GifPlayer::class.java, "big.gif", big.path)
        assertEquals(View.GONE, a.findViewById<View>(gif_play_ima).visibility)
        val shown = a.findViewById<ImageView>(gif_img)
        assertEquals(View.VISIBLE, shown.visibility)
        // The big path must hold a pl.droidsonroids GifDrawable, and its width comes from the GIF
        // itself, which is 64 for this media file.
        assertEquals(64, (shown.drawable as GifDrawable).intrinsicWidth)
        a.findViewById<View>(iv_gifplayba).performClick()
        assertTrue(a.isFinishing)
    }

    /**
     * The tree is a = 1536 bytes plus sub/b = 512 bytes. Unit 1 gives bytes (1536), unit 2 divides
     * by 1024 (1.5), and the folder sum recurses into sub: 2048 bytes → 2.0, then 2/1024 for unit
     * 3 and 2/1024/1024 for unit 4.
     */
    @Test fun fileSizeUtilUnitsAndFolderSums() {
        val dir = tmp.newFolder("d")
        val a = File(dir, "a").apply { writeBytes(ByteArray(1536)) }
        File(dir, "sub").mkdir()
        File(dir, "sub/b").writeBytes(ByteArray(512))
        assertEquals(1536.0, FileSizeUtil.getFileOrFilesSize(a.path, 1), 0.0)
        assertEquals(1.5, FileSizeUtil.getFileOrFilesSize(a.path, 2), 0.0)
        assertEquals(2.0, FileSizeUtil.getFileOrFilesSize(dir.path, 2), 0.0)
        assertEquals(2.0 / 1024, FileSizeUtil.getFileOrFilesSize(dir.path, 3), 1e-12)
        assertEquals(2.0 / 1024 / 1024, FileSizeUtil.getFileOrFilesSize(dir.path, 4), 1e-15)
    }
}
