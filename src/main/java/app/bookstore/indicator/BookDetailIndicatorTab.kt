package app.bookstore.indicator

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.basic.util.dpToPx
import app.basic.util.getCompatColor
import com.lanlatra.basic.widget.ShadowContainer
import com.lanlatra.basic.widget.SimpleTextView
import com.lanlatra.novel.modules_bookstore.R
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import k.a.a.g
import lib.skin.core.DrawableUtils
import lib.skin.core.SkinManager

/**
 * Tab view for the book-detail indicator; the four callbacks from d drive its selected state and
 * the colour blend as the pager moves.
 */
class BookDetailIndicatorTab(context: Context) : FrameLayout(context), IPagerTitleView {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bookdetail_indicator_tab, this, true)
        val padding = context.dpToPx(0f).toInt()
        g.b(this, padding)
        g.c(this, padding)
    }

    private val mTvTitle by lazy { findViewById<SimpleTextView>(R.id.tv_title) }

    private val mTvIcon by lazy { findViewById<ImageView>(R.id.iv_icon) }

    private val mScBg by lazy { findViewById<ShadowContainer>(R.id.sc_bg) }

    private val mLlContainer by lazy { findViewById<View>(R.id.ll_container) }

    /**
     * Ids are cleared only after each lazy view has been resolved, so this block must stay after
     * the lazy declarations and touch every view before findViewById can no longer find them.
     */
    init {
        // The inflated views give up their ids once they have been looked up
        mTvTitle.id = View.NO_ID
        mTvIcon.id = View.NO_ID
        mLlContainer.id = View.NO_ID
        mScBg.id = View.NO_ID
    }

    /**
     * Read on each use, so the tints below reach the drawable that a later setIcon swaps in.
     */
    private val iconDrawable get() = mTvIcon.drawable

    private val defaultTextColor = context.getCompatColor(R.color.colorDefaultText)

    private val grayTextColor = context.getCompatColor(R.color.colorGray)

    /**
     * Opaque ARGB literals: the Long form with toInt() keeps the alpha byte, which a plain Int
     * literal above Int.MAX_VALUE cannot hold.
     */
    private val selectedTextColor = 0xFF000000L.toInt()

    private val skinBgColor = 0xFFD8D8D8L.toInt()

    private val unselectedBgColor = 0xFFFFFFFFL.toInt()

    override fun onSelected(index: Int, totalCount: Int) {
        isSelected = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        isSelected = false
    }

    fun setTitle(title: CharSequence?) {
        mTvTitle.text = title
    }

    fun setIcon(resourceId: Int) {
        mTvIcon.setImageResource(resourceId)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        mLlContainer.setOnClickListener(l)
    }

    /**
     * Blends toward the selected look: at position 0 text is gray and the background is the fixed
     * gray, at 1 text is black and the background takes skin colour 1.
     */
    override fun onEnter(
        index: Int,
        totalCount: Int,
        position: Float,
        reversed: Boolean
    ) {
        val endValue1 = context.getCompatColor(R.color.colorBlack)
        val textColor = ArgbEvaluatorHolder.eval(position, grayTextColor, endValue1)
        mTvTitle.setTextColor(textColor)
        val endColor = ArgbEvaluatorHolder.eval(position, selectedTextColor, Color.WHITE)
        DrawableUtils.tint(iconDrawable, endColor)

        val endValue = skinBgColor
        val bgColor = ArgbEvaluatorHolder.eval(position, endValue, SkinManager.getInstance().currentSkin.getColor(1))
        mScBg.setBgColor(bgColor)
    }

    /**
     * Blends away from the selected look, from the default text colour and white background toward
     * gray text and the fixed gray background as position grows.
     */
    override fun onLeave(
        index: Int,
        totalCount: Int,
        position: Float,
        reversed: Boolean
    ) {
        val endValue1 = defaultTextColor
        val textColor = ArgbEvaluatorHolder.eval(position, endValue1, grayTextColor)
        mTvTitle.setTextColor(textColor)
        val iconColor = ArgbEvaluatorHolder.eval(position, SkinManager.getInstance().currentSkin.getColor(1), selectedTextColor)
        DrawableUtils.tint(iconDrawable, iconColor)

        val endColor = unselectedBgColor
        val bgColor = ArgbEvaluatorHolder.eval(position, endColor, skinBgColor)
        mScBg.setBgColor(bgColor)
    }
}
