// Stands in for ijkplayer-java's tv.danmaku.ijk.media.player.IjkMediaPlayer (not served on Maven Central; its
// FFmpeg-based core is native Android code): a plain player over android.media.MediaPlayer with only the members
// JZMediaIjk calls. Like ijkplayer, listeners are called on the looper of the thread that made the player.
package tv.danmaku.ijk.media.player

import android.media.MediaPlayer
import android.view.Surface

class IjkMediaPlayer : IMediaPlayer {
    private val player = MediaPlayer()

    fun setDataSource(path: String, headers: Map<String, String>?) = player.setDataSource(path, headers)
    fun setLooping(looping: Boolean) { player.isLooping = looping }
    fun prepareAsync() = player.prepareAsync()
    fun start() = player.start()
    fun pause() = player.pause()
    fun isPlaying(): Boolean = player.isPlaying
    fun seekTo(msec: Long) = player.seekTo(msec.toInt())
    fun getCurrentPosition(): Long = player.currentPosition.toLong()
    fun getDuration(): Long = player.duration.toLong()
    fun setVolume(left: Float, right: Float) = player.setVolume(left, right)
    fun setSpeed(speed: Float) { player.playbackParams = player.playbackParams.setSpeed(speed) }
    fun setSurface(surface: Surface?) = player.setSurface(surface)
    fun release() = player.release()

    fun setOnPreparedListener(l: IMediaPlayer.OnPreparedListener) =
        player.setOnPreparedListener { l.onPrepared(this) }
    fun setOnCompletionListener(l: IMediaPlayer.OnCompletionListener) =
        player.setOnCompletionListener { l.onCompletion(this) }
    fun setOnBufferingUpdateListener(l: IMediaPlayer.OnBufferingUpdateListener) =
        player.setOnBufferingUpdateListener { _, percent -> l.onBufferingUpdate(this, percent) }
    fun setOnSeekCompleteListener(l: IMediaPlayer.OnSeekCompleteListener) =
        player.setOnSeekCompleteListener { l.onSeekComplete(this) }
    fun setOnErrorListener(l: IMediaPlayer.OnErrorListener) =
        player.setOnErrorListener { _, what, extra -> l.onError(this, what, extra) }
    fun setOnInfoListener(l: IMediaPlayer.OnInfoListener) =
        player.setOnInfoListener { _, what, extra -> l.onInfo(this, what, extra) }
    // MediaPlayer reports the display size already, so its samples count as square (1:1).
    fun setOnVideoSizeChangedListener(l: IMediaPlayer.OnVideoSizeChangedListener) =
        player.setOnVideoSizeChangedListener { _, width, height -> l.onVideoSizeChanged(this, width, height, 1, 1) }
}
