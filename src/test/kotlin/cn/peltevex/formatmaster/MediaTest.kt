/*
 * Robolectric tests of the media page, the search screen, the per-file menus, and renaming and
 * deleting, run against Host's media folder. Lists load on background threads, so until polls a
 * condition while draining the main looper and fails after 30 s. tap waits until a named entry is
 * bound before clicking a view inside it. The own-file lists are fed by inserting rows straight
 * into MainActivity's Video and Audio tables. Started activities, dialogs and toasts are read back
 * through Robolectric shadows.
 */
package cn.peltevex.formatmaster

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.peltevex.formatmaster.activity.*
import cn.peltevex.formatmaster.adap.FruitAda
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import cn.peltevex.formatmaster.R.id.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaTest {
    /**
     * A fresh folder for each test. Renames and deletes happen here, so Host's shared folder keeps
     * its files.
     */
    @get:Rule val tmp = TemporaryFolder()

    @Before fun setUp() = Host.install()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // check throws once the deadline passes. The final idle runs any work posted during the
        // last poll.
        while (!cond()) { check(System.currentTimeMillis() < end); idle(); Thread.sleep(50) }
        idle()
    }
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup()
    private fun search(type: String) = Robolectric.buildActivity(Search::class.java, Intent().putExtra("type", type)).setup().get()
    /**
     * An unset adapter gives an empty list instead of a failure.
     */
    private fun names(a: Activity, rv: Int) = (a.findViewById<RecyclerView>(rv).adapter as FruitAda?)?.fruitList.orEmpty().map { it.name }
    private fun tap(a: Activity, rv: Int, name: String, id: Int = cv_re_fruit) {
        // A view holder exists only after layout, so the wait covers both the name and a bound
        // first row.
        until { name in names(a, rv) && a.findViewById<RecyclerView>(rv).findViewHolderForAdapterPosition(0) != null }
        val i = names(a, rv).indexOf(name)
        // Only rows that are laid out have a holder, so the entry must sit within the shown part
        // of the list.
        a.findViewById<RecyclerView>(rv).findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id).performClick()
        idle()
    }
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    private fun dl(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)
    private fun dlClick(id: Int) { dl(id).performClick(); idle() }
    /**
     * Opens the entry's menu through its fruitlist_about view, then taps the given dialog entry.
     */
    private fun menu(a: Activity, rv: Int, name: String, entry: Int) { tap(a, rv, name, fruitlist_about); dlClick(entry) }
    /**
     * Takes the next started intent off the queue, so each call consumes one start.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity.component!!.className
    private fun vis(a: Activity, id: Int) = a.findViewById<View>(id).visibility
    /**
     * The columns match those getMyMedia reads. id is left out, so its value comes from the table,
     * and later inserts list first.
     */
    private fun insert(a: MainActivity, table: String, f: File) = a.dbHelper.writableDatabase.execSQL(
        "insert into $table (titlt, path, time, size, type, length) values (?, ?, ?, ?, ?, ?)",
        arrayOf(f.name, f.path, "2024-01-01", "1MB", f.extension, "00:03"))

    @Test fun mediaPageListsPlaysSearchesAndShowsMyFiles() {
        val c = main(); val a = c.get()
        // Both phone lists are loaded in the background by onResume.
        until { "clip.mp4" in names(a, main_localvideo_recy) && "song.mp3" in names(a, main_localaudio_recy) }
        // blip.mp4 lasts 500 ms, which is under the 1000 ms minimum.
        assertFalse("blip.mp4" in names(a, main_localvideo_recy))
        // choose starts at 0, so only the phone-video list is visible.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(vis(a, main_localvideo_recy), vis(a, main_localaudio_recy)))
        tap(a, main_localvideo_recy, "clip.mp4")
        assertEquals(VideoPlayer::class.java.name, started(a))
        click(a, local_audio_but)
        assertEquals(View.GONE, vis(a, main_localvideo_recy))
        tap(a, main_localaudio_recy, "song.mp3")
        assertEquals(AudioPlayer::class.java.name, started(a))
        click(a, main_top_edit_card)
        shadowOf(a).nextStartedActivity.let { assertEquals(listOf(Search::class.java.name, "0"), listOf(it.component!!.className, it.getStringExtra("type"))) }

        // The rows are inserted after the page loaded. Tapping my_video_but rereads the table by
        // id descending, so new.mp4 leads.
        insert(a, "Video", File("/x/old.mp4")); insert(a, "Video", File("/x/new.mp4"))
        click(a, my_video_but)
        assertEquals(listOf("new.mp4", "old.mp4"), names(a, myvideo_recy))
        insert(a, "Audio", File("/x/a.mp3"))
        // No audio button is tapped here. The reload in onResume is what brings in the new row.
        c.pause().resume(); idle()
        assertEquals(listOf("a.mp3"), names(a, myaudio_recy))
    }

    @Test fun searchBrowsesFiltersRefreshesAndCloses() {
        val a = search("0")
        until { "clip.mp4" in names(a, rv_search) }
        assertFalse("blip.mp4" in names(a, rv_search))
        click(a, tv_sc_audio)
        until { names(a, rv_search) == listOf("song.mp3") }
        // zzz matches no file.
        a.findViewById<EditText>(search_edit).setText("zzz")
        // Threads alive before the click are recorded, so the ones the search starts can be told
        // apart.
        val running = Thread.getAllStackTraces().keys
        a.findViewById<View>(bt_search).performClick()
        // the load fills a list of its own: the shown one changes only on the UI thread
        (Thread.getAllStackTraces().keys - running).filter { it.name.startsWith("Thread-") }.forEach { it.join(30_000) }
        // The worker has ended, but the main looper has not run yet, so the old list is still
        // shown.
        assertEquals(listOf("song.mp3"), names(a, rv_search))
        until { names(a, rv_search).isEmpty() }
        // Upper case SON is expected to find song.mp3.
        a.findViewById<EditText>(search_edit).setText("SON")
        val sw = a.findViewById<SwipeRefreshLayout>(search_swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(sw) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        until { names(a, rv_search) == listOf("song.mp3") && !sw.isRefreshing }
        tap(a, rv_search, "song.mp3")
        // With type "0", tapping an entry opens a dialog titled with the file name.
        assertEquals("song.mp3", (dl(dl_search_title) as TextView).text.toString())
        click(a, search_back)
        assertTrue(a.isFinishing)

        // HostEnvironment now answers false, so the new search shows the permission card and never
        // sets an adapter.
        Host.install(false)
        val b = search("0")
        assertEquals(View.VISIBLE, vis(b, cv_sea_notpermiss))
        assertNull(b.findViewById<RecyclerView>(rv_search).adapter)
        click(b, cv_sea_notpermiss)
        assertTrue(b.isFinishing)
    }

    @Test fun searchPickHandsTheEntryBack() {
        // Type 1 lists videos and hides the audio tab; type 2 does the reverse. A pick returns
        // RESULT_OK with the entry and finishes the screen.
        for ((type, name, hidden) in listOf(Triple("1", "clip.mp4", tv_sc_audio), Triple("2", "song.mp3", tv_sc_video))) {
            val a = search(type)
            assertEquals(View.GONE, vis(a, hidden))
            tap(a, rv_search, name)
            val r = shadowOf(a).resultIntent
            // 00:03 is the 3 s length of both clip.mp4 and song.mp3, and type is the text after
            // the dot.
            assertEquals(listOf(Activity.RESULT_OK, name, File(Host.mediaDir(), name).path, name.substringAfter('.'), "00:03", true),
                listOf(shadowOf(a).resultCode, r.getStringExtra("name"), r.getStringExtra("path"), r.getStringExtra("type"), r.getStringExtra("length"), a.isFinishing))
        }
    }

    @Test fun fileMenusShowInfoShareAndOpenConversions() {
        val a = main().get()
        // For each file the test checks the info dialog and its play button, sharing through a
        // chooser, and every conversion entry's request code, screen and path.
        fun check(rv: Int, name: String, info: Int, player: Class<*>, share: Int, mime: String, vararg convs: Triple<Int, Int, String>) {
            val path = File(Host.mediaDir(), name).path
            menu(a, rv, name, info)
            assertEquals(name, (dl(detail_name) as TextView).text.toString())
            dlClick(detail_gotoplay)
            assertEquals(player.name, started(a))
            menu(a, rv, name, share)
            val chooser = shadowOf(a).nextStartedActivity
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, mime), listOf(chooser.action, send.action, send.type))
            assertEquals(Uri.fromFile(File(path)), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
            for ((entry, code, cls) in convs) {
                menu(a, rv, name, entry)
                val f = shadowOf(a).nextStartedActivityForResult
                assertEquals(listOf(code, cls, path), listOf(f.requestCode, f.intent.component!!.className.substringAfterLast('.'), f.intent.getStringExtra("path")))
                // VideoDub gets a type extra, video or audio, taken from the mime prefix. It tells
                // VideoDub which list the file fills.
                if (code == 28) assertEquals(mime.substringBefore('/'), f.intent.getStringExtra("type"))
            }
        }
        check(main_localvideo_recy, "clip.mp4", dl_video_mediainfo, VideoPlayer::class.java, dl_video_share, "video/*",
            Triple(dl_video_format, 21, "VideoFormat"), Triple(dl_video_exaudio, 23, "ViExtractAu"),
            Triple(dl_video_runback, 27, "VideoRunBack"), Triple(dl_video_2gif, 26, "Video2Gif"),
            Triple(dl_video_Dub, 28, "VideoDub"))
        // The audio list must be visible so its rows are laid out and can be tapped.
        click(a, local_audio_but)
        check(main_localaudio_recy, "song.mp3", dl_audio_mediainfo, AudioPlayer::class.java, dl_audio_share, "audio/*",
            Triple(dl_audio_format, 22, "AudioFormat"), Triple(dl_audio_extract, 24, "AuExtractMu"),
            Triple(dl_audio_dub, 28, "VideoDub"))
    }

    @Test fun renameAndDeleteChangeTheRowAndTheFile() {
        val dir = tmp.newFolder()
        val old = File(Host.mediaDir(), "clip.mp4").copyTo(File(dir, "old.mp4"))
        val bye = File(Host.mediaDir(), "song.mp3").copyTo(File(dir, "bye.mp3"))
        // taken.mp4 blocks a rename to "taken", and its text shows whether it was overwritten.
        val taken = File(dir, "taken.mp4").apply { writeText("kept") }
        // stuck.mp3 is a folder with a file inside, so deleting it fails.
        val stuck = File(dir, "stuck.mp3").apply { mkdir(); File(this, "x").writeText("x") }
        val a = main().get()
        // The rows are inserted stuck, then bye, so bye has the higher id and lists first.
        insert(a, "Video", old); insert(a, "Audio", stuck); insert(a, "Audio", bye)

        click(a, my_video_but)
        menu(a, myvideo_recy, "old.mp4", dl_video_rename)
        val edit = dl(rename_edittext) as EditText
        // The rename field starts with the name without its extension.
        assertEquals("old", edit.text.toString())
        edit.setText(""); dlClick(rename_confirm)
        assertEquals("新名称不能为空！", ShadowToast.getTextOfLatestToast())
        edit.setText("taken"); dlClick(rename_confirm)
        // A rename onto an existing file fails and leaves that file's content unchanged.
        assertEquals("重命名失败，请重试！" to "kept", ShadowToast.getTextOfLatestToast() to taken.readText())
        edit.setText("new"); dlClick(rename_confirm)
        // The rename keeps the extension and moves the file on disk.
        assertEquals(listOf("bye.mp3", "new.mp4", "stuck.mp3", "taken.mp4"), dir.list()!!.sorted())
        // The first row's title is checked, so the list shows the new name too.
        assertEquals("new.mp4", a.findViewById<RecyclerView>(myvideo_recy).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<TextView>(fruitlist_title).text.toString())

        click(a, my_audio_but)
        menu(a, myaudio_recy, "bye.mp3", dl_audio_delete); dlClick(delete_confirm)
        // A successful delete removes both the row and the file.
        assertEquals(listOf("stuck.mp3"), names(a, myaudio_recy))
        menu(a, myaudio_recy, "stuck.mp3", dl_audio_delete); dlClick(delete_confirm)
        assertEquals("删除失败！", ShadowToast.getTextOfLatestToast())
        // After a failed delete, the row stays and the folder is still on disk.
        assertEquals(listOf("stuck.mp3"), names(a, myaudio_recy))
        assertEquals(listOf("new.mp4", "stuck.mp3", "taken.mp4"), dir.list()!!.sorted())
    }
}
