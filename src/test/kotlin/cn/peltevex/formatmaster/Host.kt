/*
 * Gives Robolectric tests a real media folder and answers the Android calls the app makes about
 * it. mediaDir supplies the folder and generates any missing sample files with ffmpeg. install
 * registers a provider under the "media" authority, teaches the MediaPlayer and
 * MediaMetadataRetriever shadows each file's ffprobe duration, and sets the flag that
 * HostEnvironment returns. The provider reads the folder through files() on every query. Retriever
 * durations, however, are only registered for the files present when install runs.
 */
package cn.peltevex.formatmaster

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The host's part for runs under Robolectric (not app code): a folder of real media files, a
 * MediaStore provider over it, real durations for MediaPlayer / MediaMetadataRetriever (ffprobe),
 * and the answer of Environment.isExternalStorageManager(). Call install() in each test's @Before.
 */
object Host {
    /**
     * Set by install and read by HostEnvironment, so a value lasts until the next install call.
     */
    var storageGranted = true
    /**
     * These sets decide by extension which files a video or audio query lists. A gif matches
     * neither set, so anim.gif never appears in a query.
     */
    private val VIDEO = setOf("mp4", "avi", "flv", "mov", "mkv", "3gp", "webm")
    private val AUDIO = setOf("mp3", "m4a", "aac", "wav")

    /** The `media` property's folder, else a few short files made once with ffmpeg in target/media. */
    fun mediaDir(): File {
        // A blank media property is ignored, and the generated folder is used instead.
        System.getProperty("media")?.takeIf { it.isNotBlank() }?.let { return File(it).absoluteFile }
        val dir = File("target/media").absoluteFile.apply { mkdirs() }
        val sine = "aevalsrc=0.4*sin(440*2*PI*t)|0.4*sin(660*2*PI*t):s=44100:d=3"
        // clip.mp4 is 3 s of video with sound. -shortest ends it at the shorter stream. song.mp3
        // is the same sound alone.
        make(dir, "clip.mp4", "-f lavfi -i testsrc=s=320x240:r=25:d=3 -f lavfi -i $sine -pix_fmt yuv420p -shortest")
        make(dir, "song.mp3", "-f lavfi -i $sine")
        // blip.mp4 lasts only half a second. It is on disk, but it is under the app's 1000 ms
        // minimum.
        make(dir, "blip.mp4", "-f lavfi -i testsrc=s=320x240:r=25:d=0.5 -pix_fmt yuv420p")
        make(dir, "anim.gif", "-f lavfi -i testsrc=s=64x48:r=4:d=1")
        return dir
    }

    private fun make(dir: File, name: String, args: String) {
        // An existing file is kept, so each sample is generated only once per folder.
        if (File(dir, name).exists()) return
        val tmp = File(dir, "tmp-$name")
        // args is split on single spaces, so no single argument may contain a space.
        run(listOf("ffmpeg", "-v", "error", "-y") + args.split(" ") + tmp.path)
        tmp.renameTo(File(dir, name))
    }

    private fun run(cmd: List<String>): String {
        val p = ProcessBuilder(cmd).redirectErrorStream(true).start()
        // Output is read to the end before waiting, with stderr merged in, so the process cannot
        // stall on a full pipe.
        val out = p.inputStream.bufferedReader().readText()
        p.waitFor(60, TimeUnit.SECONDS)
        // If the process is still running after 60 s, exitValue throws, so a hung tool also fails
        // the call.
        check(p.exitValue() == 0) { "$cmd: $out" }
        return out
    }

    /** Real duration in ms (ffprobe), or null when the file is not media. */
    fun durationMs(file: File): Int? = try {
        (run(listOf("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path))
            .trim().toDouble() * 1000).toInt()
    } catch (e: Exception) { null }

    fun install(storageGranted: Boolean = true) {
        this.storageGranted = storageGranted
        // "media" is the MediaStore authority, so the app's content resolver queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        ShadowMediaPlayer.setMediaInfoProvider { ds: DataSource ->
            val s = ReflectionHelpers.getField<String>(ds, "dataSource")
            // file: Uris are turned into plain paths. A file with no duration gets no media info.
            val path = if (s.startsWith("file:")) Uri.parse(s).path!! else s
            durationMs(File(path))?.let { ShadowMediaPlayer.MediaInfo(it, 0) }
        }
        // Durations are registered per path, once, for the files present at install time.
        for (f in files()) durationMs(f)?.let {
            ShadowMediaMetadataRetriever.addMetadata(f.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$it")
        }
    }

    /**
     * Sorting by name gives each file the same index, and so the same _id, on every call.
     */
    private fun files() = mediaDir().listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }

    /** Stand-in MediaStore: Video / Audio media queries answered from the files in mediaDir(). */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // Any Uri with a "video" path segment is a video query. Every other Uri gets the audio
            // extensions.
            val kind = if ("video" in uri.pathSegments) VIDEO else AUDIO
            val cols = arrayOf("_id", "_data", "_size", "_display_name", "title", "date_added", "mime_type", "duration")
            // Columns follow the projection when one is given, otherwise the full set. A requested
            // column missing from the row map gets null.
            val c = MatrixCursor(projection ?: cols)
            // The index is taken before filtering by kind, so _id is the position among all files.
            // With anim.gif, blip.mp4, clip.mp4 and song.mp3, clip.mp4 gets _id 3.
            files().withIndex().filter { it.value.extension.lowercase() in kind }
                .filter { args == null || "${it.index + 1}" == args[0] } // getDataColumn's "_id=?"
                .sortedByDescending { it.value.lastModified() }.forEach { (i, f) ->
                    val ext = f.extension.lowercase()
                    // date_added is in seconds, as MediaStore stores it. The mime type comes from
                    // the extension, except that mp3 maps to audio/mpeg.
                    val row = mapOf("_id" to i + 1, "_data" to f.path, "_size" to f.length(), "_display_name" to f.name,
                        "title" to f.nameWithoutExtension, "date_added" to f.lastModified() / 1000,
                        "mime_type" to if (kind === VIDEO) "video/$ext" else if (ext == "mp3") "audio/mpeg" else "audio/$ext",
                        "duration" to (durationMs(f) ?: 0))
                    // Values are written in the cursor's own column order, looked up by name.
                    c.addRow(c.columnNames.map { row[it] })
                }
            return c
        }
        /**
         * Only queries are served; the other calls change nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}

/** Robolectric's Environment shadow, plus the all-files access answer (no storage volume here). */
@Implements(Environment::class)
class HostEnvironment : ShadowEnvironment() {
    companion object {
        /**
         * This applies only from API R on, where the real method exists.
         */
        @JvmStatic @Implementation(minSdk = Build.VERSION_CODES.R)
        fun isExternalStorageManager(): Boolean = Host.storageGranted
    }
}
