/*
 * Draws a sized view into a new bitmap, writes it as a full-quality PNG under a timestamped name,
 * then recycles the bitmap and returns the file. It returns null when there is no view, no
 * activity or no size.
 */
package com.reader.novel.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import java.io.File

/** Saves a laid-out view as a PNG in the app's pictures folder. */
object ScreenshotSaver {

    fun save(view: View?, activity: Activity?): File? {
        if (view == null || activity == null || view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Falls back to the internal files folder when no external folder is available.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        val file = File(dir, "popularize_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        return file
    }
}
