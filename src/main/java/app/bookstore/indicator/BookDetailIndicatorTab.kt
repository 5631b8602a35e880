package app.bookstore.indicator

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.updatePadding
import app.basic.util.dpToPx
import app.basic.util.getCompatColor
import com.lanlatra.basic.widget.ShadowContainer
import com.lanlatra.basic.widget.SimpleTextView
import com.lanlatra.novel.modules_bookstore.R
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import lib.skin.core.DrawableUtils
import lib.skin.core.SkinManager

/**
 * Tab view for the book-detail indicator; the four IPagerTitleView callbacks drive its selected
 * state and the colour blend as the pager moves.
 */
class BookDetailIndicatorTab(context: Context) : FrameLayout(context), IPagerTitleView {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bookdetail_indicator_tab, this, true)
        val padding = context.dpToPx(0f).toInt()
        updatePadding(left = padding)
        updatePadding(right = padding)
    }

    private val mTvTitle by lazy { findViewById<SimpleTextView>(R.id.tv_title) }

    private val mIvIcon by lazy { findViewById<ImageView>(R.id.iv_icon) }

    private val mScBg by lazy { findViewById<ShadowContainer>(R.id.sc_bg) }

    private val mLlContainer by lazy { findViewById<View>(R.id.ll_container) }

    /**
     * Ids are cleared only after each lazy view has been resolved, so this block must stay after
     * the lazy declarations and touch every view before findViewById can no longer find them.
     */
    init {
        // The inflated views give up their ids once they have been looked up
        mTvTitle.id = View.NO_ID
        mIvIcon.id = View.NO_ID
        mLlContainer.id = View.NO_ID
        mScBg.id = View.NO_ID
    }

    /**
     * Read on each use, so the tints below reach the drawable that a later setIcon swaps in.
     */
    private val iconDrawable get() = mIvIcon.drawable

    private val defaultTextColor = context.getCompatColor(R.color.colorDefaultText)

    private val grayTextColor = context.getCompatColor(R.color.colorGray)

    private val unselectedIconColor = Color.BLACK

    /**
     * An opaque ARGB literal: the Long form with toInt() keeps the alpha byte, which a plain Int
     * literal above Int.MAX_VALUE cannot hold.
     */
    private val grayBgColor = 0xFFD8D8D8L.toInt()

    private val selectedBgColor = Color.WHITE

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
        mIvIcon.setImageResource(resourceId)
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
        val textColor = ArgbEvaluatorHolder.eval(position, grayTextColor, context.getCompatColor(R.color.colorBlack))
        mTvTitle.setTextColor(textColor)
        val iconColor = ArgbEvaluatorHolder.eval(position, unselectedIconColor, Color.WHITE)
        DrawableUtils.tint(iconDrawable, iconColor)

        val bgColor = ArgbEvaluatorHolder.eval(position, grayBgColor, SkinManager.getInstance().currentSkin.getColor(1))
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
        val textColor = ArgbEvaluatorHolder.eval(position, defaultTextColor, grayTextColor)
        mTvTitle.setTextColor(textColor)
        val iconColor = ArgbEvaluatorHolder.eval(position, SkinManager.getInstance().currentSkin.getColor(1), unselectedIconColor)
        DrawableUtils.tint(iconDrawable, iconColor)

        val bgColor = ArgbEvaluatorHolder.eval(position, selectedBgColor, grayBgColor)
        mScBg.setBgColor(bgColor)
    }
}
