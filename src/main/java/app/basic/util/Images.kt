package app.basic.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lanlatra.basic.R

/**
 * The program's one image loader: Glide loads the model (a URL, a drawable resource id...) into
 * the view; options adjust the request, e.g. { applyCoverOptions(context) }. Resource ids and
 * placeholders go to Glide as drawables (its resource-id path needs appcompat, which is absent).
 */
fun ImageView.loadImage(model: Any?, options: RequestOptions.() -> Unit = {}) {
    // Every Int model is treated as a drawable resource id and turned into a drawable here.
    Glide.with(this).load(if (model is Int) context.getDrawableRes(model) else model)
        .apply(RequestOptions().apply(options)).into(this)
}

/** Cropped to fill, in the line colour while loading or when it fails. */
fun RequestOptions.applyDefaultOptions(context: Context?): RequestOptions {
    // One drawable serves as both placeholder and error. A missing colour resource throws.
    val line = ColorDrawable(context?.getColor(R.color.colorDefaultLine) ?: Color.LTGRAY)
    return centerCrop().placeholder(line).error(line)
}

/** A book cover: the default options with rounded corners. */
fun RequestOptions.applyCoverOptions(context: Context?): RequestOptions = applyDefaultOptions(context)
    .transform(CenterCrop(), RoundedCorners((context?.dpToPx(4f) ?: 4f).toInt()))

/** A drawable to show by itself or as a request's placeholder; it draws the one it wraps. */
class ImageRequestOptions(drawable: Drawable?) : DrawableWrapper(drawable)

/**
 * Null without a context. ContextCompat uses the context's theme.
 */
fun Context?.getDrawableRes(@DrawableRes id: Int): Drawable? = this?.let { ContextCompat.getDrawable(it, id) }

/** The bitmap of an image resource (png, jpg...); null without a context. */
fun Context?.getBitmap(@DrawableRes id: Int): Bitmap? = this?.let { BitmapFactory.decodeResource(it.resources, id) }
