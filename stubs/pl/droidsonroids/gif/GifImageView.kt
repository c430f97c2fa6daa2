// Stands in for android-gif-drawable's pl.droidsonroids.gif.GifImageView: the served library decodes GIFs with
// native Android code that can't load on this JVM host. An ImageView whose setImageURI shows a GifDrawable of the
// file (any other picture falls back to ImageView's own loading).
package pl.droidsonroids.gif

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import java.io.IOException

class GifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    override fun setImageURI(uri: Uri?) {
        val gif = try {
            uri?.let { GifDrawable(context.contentResolver, it) }
        } catch (e: IOException) {
            null
        }
        if (gif != null) setImageDrawable(gif) else super.setImageURI(uri)
    }
}
