// Stands in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable, whose decoder is native Android code that
// can't load on this JVM host: a Drawable that plays the GIF's frames (decoded by Glide's pure-Java gifdecoder) and
// the MediaController.MediaPlayerControl that GifPlayer hands to its MediaController. Like the library's, it runs
// from the start.
package pl.droidsonroids.gif

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.widget.MediaController
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import java.io.FileNotFoundException
import java.io.IOException

class GifDrawable(resolver: ContentResolver, uri: Uri) : Drawable(), MediaController.MediaPlayerControl {
    private val decoder = StandardGifDecoder(Frames)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var frame: Bitmap? = null
    private var position = 0 // ms from the GIF's start to the shown frame
    private var running = true
    private var due = 0L // uptime the next frame is due at, 0 when none is scheduled
    private val nextFrame = Runnable { due = 0; step(); invalidateSelf() }

    init {
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw FileNotFoundException(uri.toString())
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.frameCount == 0) throw IOException("not a GIF: $uri")
        step()
    }

    // Shows the next frame (the first one after the last) and keeps the position in step with it.
    private fun step() {
        val shown = decoder.currentFrameIndex
        decoder.advance()
        position = if (shown < 0 || decoder.currentFrameIndex == 0) 0 else position + decoder.getDelay(shown)
        frame = decoder.nextFrame
    }

    override fun draw(canvas: Canvas) {
        frame?.let { canvas.drawBitmap(it, null, bounds, paint) }
        if (running && due == 0L) {
            due = SystemClock.uptimeMillis() + decoder.nextDelay
            scheduleSelf(nextFrame, due)
        }
    }

    override fun getIntrinsicWidth() = decoder.width
    override fun getIntrinsicHeight() = decoder.height
    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun start() {
        running = true
        invalidateSelf()
    }

    override fun pause() {
        running = false
        unscheduleSelf(nextFrame)
        due = 0
    }

    override fun isPlaying() = running
    override fun getDuration() = (0 until decoder.frameCount).sumOf { decoder.getDelay(it) }
    override fun getCurrentPosition() = position

    override fun seekTo(pos: Int) {
        val target = pos.coerceIn(0, duration)
        if (target < position) {
            decoder.resetFrameIndex()
            step()
        }
        while (decoder.currentFrameIndex < decoder.frameCount - 1 && position + decoder.nextDelay <= target) step()
        invalidateSelf()
    }

    override fun getBufferPercentage() = 100
    override fun canPause() = true
    override fun canSeekBackward() = true
    override fun canSeekForward() = true
    override fun getAudioSessionId() = 0

    private object Frames : GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)
        override fun release(bitmap: Bitmap) {}
        override fun obtainByteArray(size: Int) = ByteArray(size)
        override fun release(bytes: ByteArray) {}
        override fun obtainIntArray(size: Int) = IntArray(size)
        override fun release(array: IntArray) {}
    }
}
