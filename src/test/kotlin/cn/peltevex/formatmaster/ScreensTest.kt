/*
 * Robolectric tests for the conversion screens and for the functions page that opens them. A
 * screen can receive a file in three ways: the opening intent, a Search result, or an
 * ACTION_OPEN_DOCUMENT picker result, and the last two are answered through receiveResult as if
 * the started activity had returned. convert chains all three, deletes one row, and checks the
 * result intent that the start button sets before the screen finishes. Every click is followed by
 * draining the main looper so posted UI updates land before the next assertion.
 */
package cn.peltevex.formatmaster

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.DocumentsContract
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.peltevex.formatmaster.R.id.*
import cn.peltevex.formatmaster.activity.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Before fun setUp() = Host.install()

    /**
     * Names resolve inside Host.mediaDir(), so clip.mp4, blip.mp4 and song.mp3 must be present
     * there.
     */
    private fun file(name: String) = File(Host.mediaDir(), name)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    private fun <T : Activity> open(cls: Class<T>, name: String, type: String? = null): T {
        val f = file(name)
        // "type" may be null; VideoDub reads it to decide which list the opened file goes into, as
        // its test shows with "audio".
        val intent = Intent().putExtra("path", f.path).putExtra("name", f.name).putExtra("size", "1KB").putExtra("type", type)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    // Search answers with the extras its FruitAda hands back
    private fun fromSearch(a: Activity, button: Int, searchType: String, name: String) {
        click(a, button)
        // Taking the recorded start consumes it, and the assertions require that the click
        // launched Search for a result.
        val asked = shadowOf(a).nextStartedActivityForResult
        assertEquals(Search::class.java.name, asked.intent.component!!.className)
        // The type sent to Search is "1" for video screens and "2" for audio ones, as the callers
        // below pass it.
        assertEquals(searchType, asked.intent.getStringExtra("type"))
        val f = file(name)
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("id", "7").putExtra("path", f.path)
            .putExtra("size", "1KB").putExtra("name", f.name).putExtra("title", f.nameWithoutExtension)
            .putExtra("time", "2024-01-01 00:00:00").putExtra("type", f.extension).putExtra("types", "x")
            .putExtra("length", "00:03"))
    }

    // The document picker answers with a file:// Uri
    private fun fromPicker(a: Activity, button: Int, mime: String, name: String) {
        click(a, button)
        val asked = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT to mime, asked.intent.action to asked.intent.type)
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file(name))))
    }

    /**
     * The start click must set RESULT_OK and finish the screen; the result intent it set is
     * returned for inspection.
     */
    private fun result(a: Activity, start: Int): Intent {
        click(a, start)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)
        return shadowOf(a).resultIntent
    }

    /**
     * Opened with a file, one more from Search and one from the picker; FruitAdaMat's delete of the
     * first updates the label; then an optional choice and start: module, type and the two paths.
     */
    private fun <T : MatActivity> convert(cls: Class<T>, video: Boolean, ids: IntArray, module: Int, type: String,
                                          choose: Int? = null): T {
        // Kotlin's IntArray destructuring reaches only component5, so ids must list exactly
        // search, pick, list, label and start in that order.
        val (search, pick, rv, label, start) = ids
        // Audio screens use song.mp3 for both entries, so the same path may appear twice in the
        // list.
        val (opened, searched) = if (video) "clip.mp4" to "blip.mp4" else "song.mp3" to "song.mp3"
        val a = open(cls, opened)
        fromSearch(a, search, if (video) "1" else "2", searched)
        fromPicker(a, pick, if (video) "video/*" else "audio/*", opened)
        // After the opened file, the Search file and the picked file, the rows are [opened,
        // searched, opened] and the label shows 3.
        assertEquals("开始转换（3）", a.findViewById<TextView>(label).text)
        idle()
        val delete = a.findViewById<RecyclerView>(rv).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.fruit_mat_delete)
        // The label then reads 2, so the extra tap must not remove a second row.
        delete.performClick(); delete.performClick() // the second tap lands while the row is being removed
        assertEquals("开始转换（2）", a.findViewById<TextView>(label).text)
        // Some screens need an option tapped before start; this is skipped when choose is null.
        choose?.let { click(a, it) }
        val back = result(a, start)
        assertEquals(module to type, back.getIntExtra("module", 0) to back.getStringExtra("type"))
        // After row 0 is deleted, the remaining order is [searched, opened], and "name" follows
        // the first of them.
        assertEquals(listOf(file(searched).path, file(opened).path), back.getStringArrayListExtra("list"))
        assertEquals(file(searched).name, back.getStringExtra("name"))
        return a
    }

    @Test fun viExtractAu() { convert(ViExtractAu::class.java, true,
        intArrayOf(cv_vea_tosearch, cv_vea_topick, rv_viextractau, tv_audio_start_format, cv_vea_start_format), 1, "mp3") }

    @Test fun pickerDownloadsIdsOfNewerDevices() {
        val downloads = "com.android.providers.downloads.documents"
        // Registers a resolvable documents provider under the downloads authority, so the Uris
        // built below come from a known provider.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = downloads } })
        val a = open(ViExtractAu::class.java, "clip.mp4")
        for (id in listOf("raw:" + file("blip.mp4").path, "msf:12")) {
            click(a, cv_vea_topick)
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(DocumentsContract.buildDocumentUri(downloads, id)))
        }
        // The opened file accounts for one row, so the label reaching 2 means exactly one of the
        // two document ids added a file.
        assertEquals("开始转换（2）", a.findViewById<TextView>(tv_audio_start_format).text)
    }

    /**
     * forflv picks the format before start; module 2 and type "flv" must come back.
     */
    @Test fun videoFormatTakesTheChosenFormat() { convert(VideoFormat::class.java, true,
        intArrayOf(cv_tosearch, cv_topick, rv_videomat, start_format, cv_start_format), 2, "flv", forflv) }

    @Test fun audioFormatTakesTheChosenFormat() { convert(AudioFormat::class.java, false,
        intArrayOf(cv_audio_tosearch, cv_audio_topick, rv_audiomat, tv_audio_start_format, cv_audio_start_format), 3, "m4a", form4a) }

    @Test fun auExtractMu() { convert(AuExtractMu::class.java, false,
        intArrayOf(cv_aumu_tosearch, cv_aumu_topick, rv_auextractmu, tv_aumu_start_format, cv_aumu_start_format), 4, "mp3") }

    @Test fun video2Gif() { convert(Video2Gif::class.java, true,
        intArrayOf(cv_v2gif_tosearch, cv_v2gif_topick, rv_video2gif, tv_v2gif_start_format, cv_v2gif_start_format), 5, "gif") }

    /**
     * Tapping the label of the reverse-sound option must select it, and module 6 comes back with
     * type "mp43".
     */
    @Test fun videoRunBackSoundChoiceByItsLabel() {
        val a = convert(VideoRunBack::class.java, true, intArrayOf(cv_vrunb_tosearch, cv_vrunb_topick, rv_videorunback,
            tv_vrunb_start_format, cv_vrunb_start_format), 6, "mp43", cb_vrunb_upend_txt)
        val art = listOf(cb_vrunb_mute, cb_vrunb_same, cb_vrunb_upend)
            .map { shadowOf(a.findViewById<ImageView>(it).drawable).createdFromResId }
        // Only the third checkbox shows the true image, so the choice clears the other two.
        assertEquals(listOf(R.drawable.checkbox_false, R.drawable.checkbox_false, R.drawable.checkbox_true), art)
    }

    @Test fun videoDubTakesOneVideoAndOneAudio() {
        // Opened with type "audio", the file goes into the audio list, giving 0 videos and 1
        // audio.
        val a = open(VideoDub::class.java, "song.mp3", "audio")
        fun count(rv: Int) = a.findViewById<RecyclerView>(rv).adapter!!.itemCount
        assertEquals(0 to 1, count(recy_vdub_video) to count(recy_vdub_audio))
        click(a, cv_vdub_start_format)
        // With no video yet, start only shows a toast; no result is set at this point.
        assertEquals("未选择视频或音频！", ShadowToast.getTextOfLatestToast())
        fromPicker(a, vdub_into_data_video, "video/*", "clip.mp4")
        fromPicker(a, vdub_into_data_audio, "audio/*", "song.mp3")
        fromSearch(a, vdub_into_search_audio, "2", "song.mp3")
        fromSearch(a, vdub_into_search_video, "1", "blip.mp4")
        // Four answers leave one row per list, so each new video or audio replaces the previous
        // one, and the last video, blip.mp4, is the one kept.
        assertEquals(1 to 1, count(recy_vdub_video) to count(recy_vdub_audio))
        val back = result(a, cv_vdub_start_format)
        assertEquals(7 to "mp4", back.getIntExtra("module", 0) to back.getStringExtra("type"))
        assertEquals(listOf(file("blip.mp4").path, file("song.mp3").path), back.getStringArrayListExtra("list"))
        // "list" holds the video and then the audio, and "path" is the video's path.
        assertEquals(file("blip.mp4").path, back.getStringExtra("path"))
    }

    @Test fun functionsPageOpensEachScreenEmpty() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(main, main_but_fun)
        // Each card must start its screen for a result with its own request code: 21 to 24 and 26
        // to 28.
        val screens = listOf(cv_videoformat to 21, cv_audioformat to 22, cv_videoextractaudio to 23,
            cv_audioextractmusic to 24, cv_videotogif to 26, cv_videorunback to 27, cv_videodyb to 28)
        val classes = listOf(VideoFormat::class.java, AudioFormat::class.java, ViExtractAu::class.java,
            AuExtractMu::class.java, Video2Gif::class.java, VideoRunBack::class.java, VideoDub::class.java)
        for ((i, card) in screens.withIndex()) {
            click(main, card.first)
            val started = shadowOf(main).nextStartedActivityForResult
            assertEquals(classes[i].name to card.second, started.intent.component!!.className to started.requestCode)
            // no file: an empty list, and start only tells so
            val a = Robolectric.buildActivity(classes[i], started.intent).setup().get()
            // The count is taken first so the assertion can require exactly one new toast from the
            // start click.
            val toasts = ShadowToast.shownToastCount()
            click(a, a.start)
            assertEquals(toasts + 1, ShadowToast.shownToastCount())
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未选择"))
            // No result intent means the screen did not answer MainActivity.
            assertNull(shadowOf(a).resultIntent)
        }
    }
}
