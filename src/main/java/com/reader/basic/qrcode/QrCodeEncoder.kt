package com.reader.basic.qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** Draws a barcode (ZXing) as a black-on-white bitmap. */
class QrCodeEncoder {

    fun encode(contents: String, format: BarcodeFormat, width: Int, height: Int): Bitmap {
        // the highest error correction, so the code still reads under a logo
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H)
        val matrix = MultiFormatWriter().encode(contents, format, width, height, hints)
        // Row-major order: index i is column i % width, row i / width. Example: with width 3,
        // index 4 is column 1, row 1.
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        // The bitmap takes the matrix's size, which ZXing may make differ from the size asked for.
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {

        /** A copy of the code with the logo in its centre, a fifth of its width; the code itself without a logo. */
        fun addLogo(code: Bitmap, logo: Bitmap?): Bitmap {
            logo ?: return code
            // A mutable copy, so the code passed in stays unchanged.
            val result = code.copy(Bitmap.Config.ARGB_8888, true)
            // Example: a 500-pixel code gets a 100-pixel square logo spanning 200 to 300.
            val size = code.width / 5f
            val left = (code.width - size) / 2
            val top = (code.height - size) / 2
            Canvas(result).drawBitmap(logo, null, RectF(left, top, left + size, top + size), null)
            return result
        }
    }
}
