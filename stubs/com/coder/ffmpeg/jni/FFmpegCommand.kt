// Stand-in for the FFmpegCommand library (com.coder.ffmpeg.jni), which is not served here: instead of
// its bundled native FFmpeg it runs the machine's `ffmpeg` program with the same arguments, reads the
// progress from ffmpeg's own output, and reports completion, error or cancel through the callback.
package com.coder.ffmpeg.jni

import com.coder.ffmpeg.call.IFFmpegCallBack
import java.io.File
import java.io.IOException

object FFmpegCommand {
    private val DURATION = Regex("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)")
    private val TIME = Regex("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)")

    @Volatile
    private var process: Process? = null

    @Volatile
    private var cancelled = false

    /** Runs the command ("ffmpeg", args...) on the calling thread; the callback is called there too. */
    @JvmStatic
    fun runCmd(cmd: Array<String?>, callBack: IFFmpegCallBack?) {
        cancelled = false
        callBack?.onStart()
        val running = ProcessBuilder(cmd.map { it!! }).redirectErrorStream(true)
            .redirectInput(File("/dev/null")).start()
        process = running
        var duration = 0L
        var last = ""
        // ffmpeg ends its progress lines with '\r', which readLine() also takes as a line end. A cancel
        // closes the stream under the reader.
        try {
            running.inputStream.bufferedReader().forEachLine { line ->
                last = line
                if (duration == 0L) DURATION.find(line)?.let { duration = millis(it) }
                TIME.find(line)?.let {
                    val pts = millis(it)
                    if (duration > 0) callBack?.onProgress((pts * 100 / duration).toInt().coerceIn(0, 100), pts)
                }
            }
        } catch (e: IOException) {
        }
        val code = running.waitFor()
        process = null
        when {
            cancelled -> callBack?.onCancel()
            code == 0 -> callBack?.onComplete()
            else -> callBack?.onError(code, last)
        }
    }

    /** Ends the running command; its runCmd then reports onCancel. */
    @JvmStatic
    fun cancel() {
        cancelled = true
        process?.destroy()
    }

    private fun millis(m: MatchResult): Long {
        val (h, min, s) = m.destructured
        return ((h.toLong() * 3600 + min.toLong() * 60) * 1000 + s.toDouble() * 1000).toLong()
    }
}
