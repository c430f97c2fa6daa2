// Stand-in for the FFmpegCommand library's callback type (com.coder.ffmpeg.call), not served here.
package com.coder.ffmpeg.call

interface IFFmpegCallBack {
    fun onStart()

    /** progress: percent of the input's duration done; pts: the output time reached, in ms. */
    fun onProgress(progress: Int, pts: Long)

    fun onCancel()

    fun onComplete()

    fun onError(errorCode: Int, errorMsg: String?)
}
