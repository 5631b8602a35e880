/*
 * Draws a span of text as a small tag: 12dp text in gray over a light rounded rectangle, with
 * 4.5dp padding on each side. getSize measures the text and stores its width, and draw reuses that
 * stored width, so draw relies on getSize having run first. Both methods set the paint's text size
 * themselves, so the tag ignores the size of the surrounding text.
 */
package ui.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import app.basic.util.dpToPx
import app.basic.util.getCompatColor
import com.lanlatra.novel.modules_bookstore.R
import kotlin.math.roundToInt

class RoundTagSpan(private val context: Context) : ReplacementSpan() {

    private val textSize = context.dpToPx(12f)
    private val textColor = context.getCompatColor(R.color.colorGray)
    private val backgroundColor = 0xFFE5E5E5.toInt()
    private val horizontalPadding = context.dpToPx(4.5f)
    private val cornerRadius = context.dpToPx(1f)
    private val textTopMargin = context.dpToPx(2f)

    private val rectf = RectF()
    /**
     * Text width from the most recent getSize call. It stays 0 until getSize runs.
     */
    private var measuredWidth = 0f

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                    bottom: Int, paint: Paint) {
        canvas.save()
        paint.textSize = textSize
        val fontMetrics = paint.fontMetrics
        // ascent is negative, so the height is descent minus ascent plus the top margin twice. For
        // example, ascent -11, descent 3 and margin 2 give 18.
        val rectHeight = -(fontMetrics.ascent - fontMetrics.descent - textTopMargin * 2)
        rectf.set(0f, 0f, measuredWidth + horizontalPadding * 2, rectHeight)
        paint.color = backgroundColor
        canvas.translate(x, y.toFloat() - rectHeight + textTopMargin * 1.6f)
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint)
        canvas.restore()

        canvas.save()
        paint.color = textColor
        canvas.translate(x, y.toFloat() + fontMetrics.descent / 2 + textTopMargin)
        canvas.drawText(text ?: "", start, end, horizontalPadding, -fontMetrics.descent - textTopMargin + context.dpToPx(0.7f), paint)
        canvas.restore()
    }

    /**
     * The width is the text plus padding on both sides, rounded. fm is left unchanged, so the line
     * height does not grow.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        paint.textSize = textSize
        measuredWidth = paint.measureText(text ?: "", start, end)
        return (measuredWidth + horizontalPadding * 2).roundToInt()
    }

}
