/*
 * Sums the bytes of one file, or recursively of every file under a folder, and divides the total
 * by powers of 1024. For example, 3145728 bytes with type 3 give 3.0. An unreadable folder counts
 * as 0.
 */
package cn.peltevex.formatmaster.utils

import java.io.File

object FileSizeUtil {
    /**
     * 文件或文件夹（含其中全部文件）的大小，单位由 type 决定：1 B，2 KB，3 MB，4 GB。
     */
    fun getFileOrFilesSize(path: String?, type: Int): Double {
        val bytes = sizeOf(File(path.orEmpty())).toDouble()
        return when (type) {
            2 -> bytes / 1024
            3 -> bytes / (1024 * 1024)
            4 -> bytes / (1024 * 1024 * 1024)
            else -> bytes
        }
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0 else file.length()
}
