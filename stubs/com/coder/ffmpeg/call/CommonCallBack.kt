// Stand-in for the FFmpegCommand library's CommonCallBack (com.coder.ffmpeg.call), not served here:
// an IFFmpegCallBack that does nothing, for callers that override only what they need.
package com.coder.ffmpeg.call

open class CommonCallBack : IFFmpegCallBack {
    override fun onStart() {}

    override fun onProgress(progress: Int, pts: Long) {}

    override fun onCancel() {}

    override fun onComplete() {}

    override fun onError(errorCode: Int, errorMsg: String?) {}
}
