// Stands in for ijkplayer-java's tv.danmaku.ijk.media.player.IMediaPlayer (not served on Maven Central; its player
// core is native Android code): only the listener types JZMediaIjk uses, in ijkplayer's names and shapes.
package tv.danmaku.ijk.media.player

interface IMediaPlayer {
    fun interface OnPreparedListener { fun onPrepared(mp: IMediaPlayer) }
    fun interface OnCompletionListener { fun onCompletion(mp: IMediaPlayer) }
    fun interface OnBufferingUpdateListener { fun onBufferingUpdate(mp: IMediaPlayer, percent: Int) }
    fun interface OnSeekCompleteListener { fun onSeekComplete(mp: IMediaPlayer) }
    fun interface OnErrorListener { fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean }
    fun interface OnInfoListener { fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean }
    fun interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int)
    }
}
