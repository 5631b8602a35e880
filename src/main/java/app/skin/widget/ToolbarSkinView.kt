package app.skin.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.util.ContextCompat
import app.basic.util.getCompatColor
import com.lanlatra.novel.skin.skin2.SkinApplicators.ToolbarBgSkinApplicator
import com.lanlatra.simple_skin_lib.R
import lib.skin.core.DrawableUtils
import lib.skin.core.Skin
import lib.skin.core.SkinApplicator
import lib.skin.core.SkinAware
import lib.skin.core.SkinHolder
import lib.skin.core.SkinManager

/**
 * 换肤之ToolBar
 */
open class ToolbarSkinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SkinAware {

    /**
     * Subclasses return false to skip binding at inflate time and call bindViews themselves, for
     * example after setting mIbBack or mTvTitle.
     */
    open val onFinishInflateInstallSkin: Boolean = true

    /**
     * Filled from R.id.ib_back by bindViews if still null; its drawable is tinted on skin change.
     */
    var mIbBack: ImageView? = null

    var mTvTitle: TextView? = null

    @Suppress("LeakingThis")
    private val skinApplicator: SkinApplicator<View> = ToolbarBgSkinApplicator(context, attrs)

    private var decorView: View? = null

    /**
     * Keeps views already set and looks up only the missing ones; registration is skipped in the
     * layout editor.
     */
    fun bindViews() {
        if (mIbBack == null) {
            mIbBack = findViewById(R.id.ib_back)
        }
        if (mTvTitle == null) {
            mTvTitle = findViewById(R.id.tv_title)
        }
        if (!isInEditMode) {
            SkinManager.getInstance().register(skinHolder)
        }
    }

    /**
     * Children exist only after inflation finishes, so binding here lets findViewById see them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (onFinishInflateInstallSkin) {
            bindViews()
        }
    }

    @Suppress("LeakingThis")
    private val skinHolder: SkinHolder = SkinHolder.create(this, null, null, true)

    /**
     * The background is applied first, whatever the state of the child views.
     */
    override fun onSkinChanged(skin: Skin) {
        skinApplicator.applySkin(skinHolder, this, skin)
        // With neither child found, status bar flags and tints are left as they are.
        if (mIbBack == null && mTvTitle == null) {
            return
        }
        val color = if (skin.isLight()) {
            context.getCompatColor(R.color.colorDefaultText)
        } else {
            context.getCompatColor(R.color.colorWhite)
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 需要 6.0 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Found through the context's activity on first use and cached in the field for later
            // skin changes.
            val decorView = this.decorView ?: let {
                val view = ContextCompat.getActivityByContext(context).window.decorView
                this.decorView = view
                view
            }
            val visibility = decorView.systemUiVisibility
            val isDarkStatus =
                (visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
            if (skin.isLight()) {
                // 要求状态栏文字变黑
                if (!isDarkStatus) {
                    decorView.systemUiVisibility =
                        visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                // 要求状态栏文字变白
                if (isDarkStatus) {
                    // xor clears the flag here, since isDarkStatus showed it is set.
                    decorView.systemUiVisibility =
                        visibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }

        mIbBack?.drawable?.apply { DrawableUtils.tint(this, color) }
        mTvTitle?.apply {
            setTextColor(
                color

            )
        }
    }

}
