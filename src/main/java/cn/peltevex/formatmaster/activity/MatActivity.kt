/*
 * Keeps one list of chosen media entries that every conversion screen fills and hands back to its
 * caller. onCreate seeds the list from the launching intent, adders sends the user to Search (231)
 * or the document picker (232), and onActivityResult turns each answer into an entry through
 * initfru before refresh redraws the list and its label. The start button reads inputs(), puts the
 * first entry's details and every path into a result intent, and closes the screen. The fields
 * adding and outtype are the state subclasses share: adding must be set before a pick returns so
 * an overridden initfru knows the kind, and choice overwrites outtype. Subclasses change the flow
 * only through initfru, refresh, inputs and extra calls to adders or choice after super.onCreate.
 */
package cn.peltevex.formatmaster.activity

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.hhw.da.core.DaStar
import cn.peltevex.formatmaster.Classing.FruitLocalVideo
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.adap.FruitAdaMat

import java.io.File
import java.io.FileInputStream
import java.lang.Long.parseLong
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Formatter
import java.util.Locale

/**
 * The shared base of the seven conversion screens: the file a screen was opened with (extras path,
 * name, size), more files from Search (231) or the document picker (232), the list in a FruitAdaMat
 * (module = the screen's request code, so a delete refreshes the label) and, on start, a RESULT_OK
 * intent with path, name, length, time, module, type and list.
 * Each screen passes its layout, ad container, list, label, back, Search, picker and start ids, whatis
 * (0 video, 1 audio; it also gives Search's type "1"/"2" and the picker's video/audio MIME type), its
 * request code, the toast word, the result's module and its output type.
 */
abstract class MatActivity(
    val layout: Int, val ad: String, val rv: Int, val label: Int, val back: Int, val tosearch: Int,
    val topick: Int, val start: Int, val whatis: Int, val code: Int, val word: String, val module: Int,
    var outtype: String
) : AppCompatActivity() {

    /**
     * Entries in the order they were added; nothing here checks for a path already in the list, so
     * the same file can appear twice.
     */
    val fruitvideolist: ArrayList<FruitLocalVideo> = ArrayList<FruitLocalVideo>()
    /**
     * Filled with paths only when start is pressed, and sent as the "list" extra.
     */
    private val listformat = ArrayList<String>()
    // The kind (0 video, 1 audio) of the file being added, set by the add buttons
    var adding = whatis

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        // Banner into the container named by this screen's ad key, before any list work.
        DaStar.get().getDaBlsAd(
            this, "hight", 90, "containerid",
            ad
        )

        // Any throw in this block (a missing extra hitting !!, a path with no '.', unreadable
        // duration metadata) leaves the list empty, and the buttons below are still wired.
        try {
            val path = this.intent.getStringExtra("path")
            val file = File(path)
            val size = this.intent.getStringExtra("size")
            val name = this.intent.getStringExtra("name")
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = file.lastModified()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val time = format.format(calendar.time)
            // For "/sdcard/m/clip.mp4" type is "mp4" and title is "clip"; if the last '.' comes
            // before the last '/', the title substring throws and is caught below.
            val type = path?.substring(path.lastIndexOf(".") + 1)
            val length = getVideolength(path)
            val title = path?.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))

            // "--" is the id given to entries not found through Search.
            initfru("--", path!!, size!!, name!!, title!!, time, type!!, length, "audio")
            refresh()
        } catch (e: Exception) {

        }

        findViewById<ImageView>(back).setOnClickListener {
            finish()
        }
        // The screen's own kind, so Search gets "1" or "2" and the picker the matching MIME type.
        adders(tosearch, topick, whatis)
        findViewById<CardView>(start).setOnClickListener {
            // Subclasses may return fewer entries than are listed, and an empty result only shows
            // the toast.
            val fruits = inputs()
            if (fruits.size == 0) {
                val toastmsg = Toast.makeText(this.applicationContext, "\u672a\u9009\u62e9" + word + "\uff01", Toast.LENGTH_SHORT)
                toastmsg.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                toastmsg.show()
            } else {

                val intent = Intent()
                val current = LocalDateTime.now()
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                // The result's time is the moment of pressing start, not any file's modification
                // time.
                val time = current.format(formatter)

                // Path, name and length come from the first entry only; the other inputs travel as
                // paths in "list".
                intent.putExtra("path", fruits[0].path)
                intent.putExtra("name", fruits[0].name)
                intent.putExtra("length", fruits[0].length)
                intent.putExtra("time", time)

                for (i in 0..fruits.size - 1) {
                    listformat.add(fruits[i].path)
                }

                intent.putExtra("module", module)
                intent.putExtra("type", outtype)
                intent.putStringArrayListExtra("list", listformat)

                // super.finish() closes the screen without the slide animation set in this class's
                // finish override.
                setResult(RESULT_OK, intent)
                super.finish()
            }
        }
    }

    // The files the start button hands on
    open fun inputs(): List<FruitLocalVideo> = fruitvideolist

    // Wires a Search button and a picker button that add files of one kind (0 video, 1 audio)
    fun adders(tosearch: Int, topick: Int, kind: Int) {
        findViewById<CardView>(tosearch).setOnClickListener {
            // Set before launching so the returning entry is filed under this kind.
            adding = kind
            val intent = Intent(this, Search::class.java)
            intent.putExtra("type", if (kind == 0) "1" else "2")
            startActivityForResult(intent, 231)
        }
        findViewById<CardView>(topick).setOnClickListener {
            adding = kind
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // ACTION_OPEN_DOCUMENT returns a content Uri, which getPath turns into a file path in
            // onActivityResult.
            intent.type = if (kind == 0) "video/*" else "audio/*"
            startActivityForResult(intent, 232)
        }
    }

    // One choice at a time among views, each with its output type; show draws a view chosen or not
    fun choice(types: Map<Int, String>, show: (View, Boolean) -> Unit = { view, chosen ->
        view.setBackgroundResource(if (chosen) R.color.theme else R.color.white)
    }) {
        // Each click sets outtype and redraws every view, the clicked one as chosen; until a
        // click, outtype keeps the value passed to the constructor.
        for ((id, type) in types) findViewById<View>(id).setOnClickListener {
            outtype = type
            for (other in types.keys) show(findViewById(other), other == id)
        }
    }

    open fun refresh() {
        // Posted to the UI thread, so it works when called from result handling or elsewhere; the
        // label shows the current list size between its two fixed parts.
        runOnUiThread {
            show(rv, fruitvideolist, whatis)
            findViewById<TextView>(label).text =
                "\u5f00\u59cb\u8f6c\u6362\uff08" + fruitvideolist.size + "\uff09"
        }
    }

    // Puts a list into a RecyclerView through a FruitAdaMat (whatis 0 video, 1 audio; module = code)
    fun show(rv: Int, list: ArrayList<FruitLocalVideo>, whatis: Int) {
        // One span, vertical: a plain single-column list. A new adapter is made on every refresh.
        val manager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(rv).layoutManager = manager
        val adapter = FruitAdaMat(list, this, whatis, code)
        findViewById<RecyclerView>(rv).setAdapter(adapter)
    }

    open fun initfru(
        id: String,
        path: String,
        size: String,
        name: String,
        title: String,
        time: String,
        type: String,
        length: String,
        types: String
    ) {
        // Appends; subclasses override this to replace entries instead.
        val fruitvideo = FruitLocalVideo(id, path, size, name, title, time, type, length, types)
        fruitvideolist.add(fruitvideo)
    }

    /**
     * These four checks compare only the Uri authority, not its path or scheme.
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.getAuthority()
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.getAuthority()
    }

    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.getAuthority()
    }

    fun isExternalStorageDocument(uri: Uri): Boolean {

        return "com.android.externalstorage.documents" == uri.getAuthority()
    }

    // Reads the _data column of the first row matching the query
    private fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(
                uri!!, projection,
                selection, selectionArgs, null
            )
            if (cursor != null && cursor.moveToFirst()) {
                // Throws when the provider has no _data column; the finally block still closes the
                // cursor.
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    // Resolves a document, content or file Uri to a file system path
    private fun getPath(context: Context, uri: Uri): String? {
        // Document Uris are tried first; content and file schemes are handled only when the Uri is
        // not a document.
        val isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // "primary:Music/a.mp3" splits into "primary" and "Music/a.mp3" and becomes the
                // storage root plus "/Music/a.mp3"; other volumes fall through to null.
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // Newer pickers give "raw:<path>" or other non-numeric ids: the path is taken as
                // given, and any other non-numeric id resolves to no path.
                if (id.startsWith("raw:")) return id.substring(4)
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null
                )

                return getDataColumn(applicationContext, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                // "audio:17" selects the audio table with _id=17; a type other than image, video
                // or audio leaves this null and getDataColumn's uri!! throws.
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return getDataColumn(applicationContext, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // For Google Photos the last path segment is returned as the path.
            return if (isGooglePhotosUri(uri)) uri.getLastPathSegment() else getDataColumn(
                applicationContext,
                uri,
                null,
                null
            )
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.getPath()
        }
        return null
    }

    companion object {
        // Formats a byte count as MB above one megabyte, otherwise as KB
        fun bytes2kb(bytes: Long): String {
            // 3,145,728 bytes gives 3.00 and "3.0MB"; 512,000 bytes gives 0.49 (rounded up), not
            // above 1, so 500.00 and "500.0KB"; exactly 1 MiB gives "1024.0KB".
            val filesize = BigDecimal(bytes)
            val megabyte = BigDecimal(1024 * 1024)
            val returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
            val float = returnValue.toFloat()
            if (float > 1) {
                return "${float}MB"
            } else {
                val returnValue = filesize.divide(BigDecimal(1024), 2, BigDecimal.ROUND_UP)
                val float = returnValue.toFloat()
                return "${float}KB"
            }
        }

        fun stringForTime(timeMs: Int): String {
            // Integer division drops spare milliseconds: 3,725,999 ms is 3725 s, "1:02:05"; 65,000
            // ms is "01:05".
            val totalSeconds = timeMs / 1000
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600

            val mFormatBuilder = StringBuilder()
            // A new builder and Formatter per call so results never pile up in one buffer.
            val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
            return if (hours > 0) {
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
            } else {
                mFormatter.format("%02d:%02d", minutes, seconds).toString()
            }
        }

        // Reads the media duration and formats it as mm:ss or h:mm:ss
        fun getVideolength(path: String?): String {

            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(path)
            // A null duration makes parseLong throw, which reaches the caller.
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val toLong = parseLong(duration)
            return stringForTime(toLong.toInt())
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Search must return every extra; any missing one fails at !!.
            231 -> if (resultCode == RESULT_OK) {
                val id = data!!.getStringExtra("id")
                val path = data.getStringExtra("path")
                val size = data.getStringExtra("size")
                val name = data.getStringExtra("name")
                val title = data.getStringExtra("title")
                val time = data.getStringExtra("time")
                val type = data.getStringExtra("type")
                val length = data.getStringExtra("length")
                val types = data.getStringExtra("types")

                initfru(id!!, path!!, size!!, name!!, title!!, time!!, type!!, length!!, types!!)

                refresh()
            }
            232 -> if (data != null && data.getData() != null) {
                val uri = data.data
                if (uri != null) {
                    // A document that resolves to no path is skipped.
                    val path = getPath(this.applicationContext, uri) ?: return
                    val file = File(path)
                    // Name and title take the same text between the last '/' and last '.'.
                    val name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))
                    val input = FileInputStream(path)

                    // The size comes from the stream's available() byte count, formatted by
                    // bytes2kb.
                    val size = input.available()
                    val size2 = bytes2kb(size.toLong())

                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = file.lastModified()
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val time = format.format(calendar.time)

                    val type = path.substring(path.lastIndexOf(".") + 1)

                    val videolength = getVideolength(path)

                    val title =
                        path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))
                    initfru(
                        "--", path, size2, name, title, time, type, videolength,
                        "video"
                    )
                    // Runs even on screens whose initfru replaces entries, so the list shown is
                    // always the current one.
                    refresh()
                }
            }
        }
    }

    /**
     * Used by the back button; adds the right slide transition after closing.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
