/*
 * Plays video through ijkplayer on behalf of a Jzvd view. Every call that drives the player is
 * posted to a private "JZVD" HandlerThread, so those calls run one at a time, in the order they
 * were made. Every player callback is posted to a main-thread Handler before it reaches Jzvd. The
 * first time the TextureView offers a SurfaceTexture, it is stored in the shared SAVED_SURFACE and
 * prepare() runs. Each prepare() releases the previous player and thread, then builds a fresh
 * pair. isPlaying, the position and duration getters, setSpeed and setSurface act directly on the
 * calling thread.
 */
package cn.peltevex.formatmaster

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Surface
import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * JZ 播放器的 ijkplayer 内核：播放器的调用在 JZVD 线程上执行，回调转到主线程交给 Jzvd。
 */
class JZMediaIjk(jzvd: Jzvd) : JZMediaInterface(jzvd), IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null before the first prepare() and after release(). The guarded methods return early or
     * fall back to false or 0 while it is null.
     */
    private var ijkMediaPlayer: IjkMediaPlayer? = null

    override fun prepare() {
        // The surface is copied first because release() sets SAVED_SURFACE to null. It is written
        // back once the new player exists.
        val surface = SAVED_SURFACE
        release()
        val player = IjkMediaPlayer()
        ijkMediaPlayer = player
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
        player.setOnBufferingUpdateListener(this)
        player.setOnSeekCompleteListener(this)
        player.setOnErrorListener(this)
        player.setOnInfoListener(this)
        player.setOnVideoSizeChangedListener(this)
        SAVED_SURFACE = surface
        // A new thread and Handler replace the ones release() just posted to. The old thread
        // disposes of the old player and then quits, independently of this new thread.
        mMediaHandlerThread = HandlerThread("JZVD").apply { start() }
        mMediaHandler = Handler(mMediaHandlerThread.looper)
        handler = Handler(Looper.getMainLooper())
        val source = jzvd.jzDataSource
        // These steps run on the media thread. Any later start, pause or seek posted to the same
        // Handler queues behind them. Any exception is reported to Jzvd on the main thread as
        // onError(1, 0).
        mMediaHandler.post {
            try {
                player.setLooping(source.looping)
                player.setDataSource(source.currentUrl.toString(), source.headerMap)
                player.prepareAsync()
                player.setSurface(Surface(surface))
            } catch (e: Exception) {
                e.printStackTrace()
                handler.post { jzvd.onError(1, 0) }
            }
        }
    }

    override fun start() {
        val player = ijkMediaPlayer ?: return
        mMediaHandler.post { player.start() }
    }

    override fun pause() {
        val player = ijkMediaPlayer ?: return
        mMediaHandler.post { player.pause() }
    }

    /**
     * Reads the player directly instead of posting. It gives false when there is no player.
     */
    override fun isPlaying(): Boolean = ijkMediaPlayer?.isPlaying() ?: false

    override fun seekTo(time: Long) {
        val player = ijkMediaPlayer ?: return
        mMediaHandler.post {
            try {
                player.seekTo(time)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override fun release() {
        // The fields are cleared at once, so later calls see no player. The posted block keeps its
        // own references and frees the surface, the player and its thread on that thread.
        val player = ijkMediaPlayer ?: return
        val thread = mMediaHandlerThread
        ijkMediaPlayer = null
        SAVED_SURFACE = null
        mMediaHandler.post {
            player.setSurface(null)
            player.release()
            thread.quit()
        }
    }

    /**
     * The player is queried directly on the calling thread. Without a player the result is 0.
     */
    override fun getCurrentPosition(): Long = ijkMediaPlayer?.getCurrentPosition() ?: 0

    override fun getDuration(): Long = ijkMediaPlayer?.getDuration() ?: 0

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        val player = ijkMediaPlayer ?: return
        mMediaHandler.post { player.setVolume(leftVolume, rightVolume) }
    }

    override fun setSpeed(speed: Float) {
        ijkMediaPlayer?.setSpeed(speed)
    }

    override fun setSurface(surface: Surface?) {
        ijkMediaPlayer?.setSurface(surface)
    }

    /**
     * Every callback below reaches Jzvd only through the main-thread handler, never on the
     * player's thread.
     */
    override fun onPrepared(mp: IMediaPlayer) {
        handler.post { jzvd.onPrepared() }
    }

    override fun onCompletion(mp: IMediaPlayer) {
        handler.post { jzvd.onCompletion() }
    }

    override fun onBufferingUpdate(mp: IMediaPlayer, percent: Int) {
        handler.post { jzvd.setBufferProgress(percent) }
    }

    override fun onSeekComplete(mp: IMediaPlayer) {
        handler.post { jzvd.onSeekComplete() }
    }

    override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        handler.post { jzvd.onError(what, extra) }
        // Returning true reports the error as handled by this listener.
        return true
    }

    override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        handler.post { jzvd.onInfo(what, extra) }
        return false
    }

    override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        // 按像素宽高比换算成显示宽度
        val shownWidth = if (sarNum > 0 && sarDen > 0) width * sarNum / sarDen else width
        // A 720-pixel frame with a sample aspect ratio of 4:3 is shown 960 wide. With 10:11 it is
        // 720 * 10 / 11 = 654 after integer division. A zero in either part leaves the width
        // unchanged.
        handler.post { jzvd.onVideoSizeChanged(shownWidth, height) }
    }

    //首次拿到画布时开始准备播放，之后复用同一个 SurfaceTexture
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface
            // prepare() picks up the texture just stored here.
            prepare()
        } else {
            // Later textures are ignored, and the saved one is reattached to Jzvd's TextureView,
            // so playback keeps drawing to the original surface.
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning false tells TextureView not to release the SurfaceTexture, which leaves it
     * available for reattachment.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
