package app.basic.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

object GlideUtils {

    /** The request with the default placeholder and error image (applyDefaultOptions). */
    @JvmStatic
    fun <T> applyPlaceholder(builder: RequestBuilder<T>, context: Context?): RequestBuilder<T> =
        builder.apply(RequestOptions().applyDefaultOptions(context))
}

/**
 * Listens to a Glide request of [model] and puts a blurred copy of its image into the attached
 * view; the request's own target still gets the image.
 */
class BlurBackgroundTarget private constructor(private val model: Any?) : RequestListener<Drawable> {

    /**
     * Defaults: radius 3, image shrunk to a quarter, one pass, unless setBlur changes them.
     */
    private var radius = 3
    private var sampling = 4
    private var passes = 1
    private var view: ImageView? = null

    /** Box blur of radius pixels, passes times, on the image shrunk by sampling. */
    fun setBlur(radius: Int, sampling: Int, passes: Int) {
        this.radius = radius
        this.sampling = sampling
        this.passes = passes
    }

    fun attachTo(view: ImageView) {
        this.view = view
    }

    /**
     * False lets Glide continue to the target's own error handling; nothing is blurred.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Only images of this listener's model are blurred. Returning false still lets the
        // request's target get the image.
        if (model == this.model) view?.setImageBitmap(blur(resource))
        return false
    }

    private fun blur(drawable: Drawable): Bitmap {
        // Example: 1080x720 with sampling 4 gives 270x180. A drawable without intrinsic size (-1)
        // gives 1, since the size never goes below 1.
        val w = (drawable.intrinsicWidth / sampling).coerceAtLeast(1)
        val h = (drawable.intrinsicHeight / sampling).coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // Bounds are saved and restored because the same drawable goes on to the request's target.
        val bounds = drawable.copyBounds()
        drawable.setBounds(0, 0, w, h)
        drawable.draw(Canvas(bitmap))
        drawable.bounds = bounds
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        // Each pass blurs rows (step 1, length w), then columns (step w, length h).
        repeat(passes) {
            boxBlur(pixels, w, h, 1, w)
            boxBlur(pixels, h, w, w, 1)
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Averages each pixel with its radius neighbours along lines of length n (step apart), count lines (stride apart). */
    private fun boxBlur(pixels: IntArray, n: Int, count: Int, step: Int, stride: Int) {
        val line = IntArray(n)
        for (l in 0 until count) {
            // The line is copied first, because results are written back in place while neighbours
            // are still read.
            for (i in 0 until n) line[i] = pixels[l * stride + i * step]
            for (i in 0 until n) {
                var a = 0; var r = 0; var g = 0; var b = 0
                // The window is clipped at the ends, so edge pixels average fewer neighbours
                // (smaller k).
                val from = (i - radius).coerceAtLeast(0)
                val to = (i + radius).coerceAtMost(n - 1)
                for (j in from..to) {
                    val c = line[j]
                    // ushr keeps alpha unsigned; shr then masking gives each 8-bit channel.
                    a += c ushr 24; r += c shr 16 and 0xFF; g += c shr 8 and 0xFF; b += c and 0xFF
                }
                val k = to - from + 1
                // Each average is at most 255, so the shifted channels never overlap.
                pixels[l * stride + i * step] = (a / k shl 24) or (r / k shl 16) or (g / k shl 8) or (b / k)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(model: Any?) = BlurBackgroundTarget(model)
    }
}
