/*
 * Tests that a skin switch through SkinManager recolours views that are already built. It covers
 * the toolbar, the status-bar light flag, the gradient backgrounds, a colour tab that keeps its
 * original colours, and the gender tab indicators bound to a ViewPager, whose titles are rebuilt
 * while their selection and text sizes stay. Every test resets the singleton to the default skin
 * afterwards. The views are checked right after setCurrentSkin, so the recolouring is expected to
 * be synchronous.
 */
package app.skin

import android.app.Activity
import android.os.Looper
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.skin.widget.ColorTabSkinView
import app.skin.widget.ToolbarSkinView
import app.ui.indicator.bindViewPager
import app.ui.indicator.createAdjustTabIndicator
import app.ui.indicator.createTabIndicator
import com.common.core.util.ColorUtils
import com.lanlatra.basic.R
import com.lanlatra.novel.widget.IndexBooksTopBgView
import com.lanlatra.novel.widget.MeTopBgViewRadio
import lib.skin.core.Skin
import lib.skin.core.SkinManager
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SkinTest {

    /**
     * Of the six colours, only the first three are non-zero: index 0 is checked below as the
     * toolbar background, and indexes 1 and 2 as the accent colours.
     */
    private val dark = Skin(intArrayOf(0xFF202020.toInt(), 0xFFE35757.toInt(), 0xFFB03030.toInt(), 0, 0, 0), false, true)
    /**
     * JUnit builds a new test instance per test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * SkinManager is a singleton, so without this reset the dark skin would carry into later
     * tests.
     */
    @After
    fun reset() = SkinManager.getInstance().setCurrentSkin(Skin.DEFAULT)

    @Test
    fun switchRecoloursViews() {
        val toolbar = ToolbarSkinView(activity).apply {
            mIbBack = ImageView(activity).apply { setImageResource(R.mipmap.ic_gender_switch) }
            mTvTitle = TextView(activity)
            // bindViews runs after both child views are set, so the skin reaches the back icon and
            // the title.
            bindViews()
        }
        val radio = MeTopBgViewRadio(activity, null)
        val top = IndexBooksTopBgView(activity, null)
        val decor = activity.window.decorView
        val lightFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        assertEquals(0xFF333333.toInt(), toolbar.mTvTitle!!.currentTextColor)
        // The default skin sets the light status-bar flag; the dark skin clears it.
        assertEquals(lightFlag, decor.systemUiVisibility and lightFlag)
        assertEquals(listOf(0xFF4B94E3.toInt(), 0xFF2776CD.toInt()), gradient(radio))
        assertEquals(listOf(0xFF4B94E3.toInt(), 0xFF4B94E3.toInt()), gradient(top))

        SkinManager.getInstance().setCurrentSkin(dark)
        assertEquals(0xFF202020.toInt(), (toolbar.background as ColorDrawable).color)
        assertEquals(0xFFFFFFFF.toInt(), toolbar.mTvTitle!!.currentTextColor)
        assertEquals(0, decor.systemUiVisibility and lightFlag)
        // The radio gradient takes colours 1 and 2 with alpha 120 and 200.
        assertEquals(listOf(ColorUtils.withAlpha(0xFFE35757.toInt(), 120), ColorUtils.withAlpha(0xFFB03030.toInt(), 200)), gradient(radio))
        // The top view uses colour 1 at both ends.
        assertEquals(listOf(0xFFE35757.toInt(), 0xFFE35757.toInt()), gradient(top))
    }

    @Test
    fun colorTabReplacesOnlyTheFirstMatchingColour() {
        val base1 = Skin.DEFAULT.getColor(1)
        val base2 = Skin.DEFAULT.getColor(2)
        val tab = ColorTabSkinView(activity).registerSkin()
        // Only the middle colour equals a default skin colour at its own index.
        tab.setColors(0xFF000000.toInt(), base1, base2)
        SkinManager.getInstance().setCurrentSkin(dark)
        // base2 stays as it is even though the dark skin has its own colour 2: only the first
        // matching position is replaced.
        assertEquals(listOf(0xFF000000.toInt(), 0xFFE35757.toInt(), base2), tab.colors)
        // the next skin matches against the colours first given, not the swapped ones
        SkinManager.getInstance().setCurrentSkin(Skin.DEFAULT)
        // Switching back restores base1, because matching runs against the colours first given.
        assertEquals(listOf(0xFF000000.toInt(), base1, base2), tab.colors)
    }

    @Test
    fun tabIndicatorsFollowThePager() {
        val pager = ViewPager(activity).apply { adapter = Pages() }
        val genders = MagicIndicator(activity, null)
        genders.createTabIndicator(true, listOf("男生", "女生")) {}
        // Both indicators follow the same pager, so a page change must update both.
        genders.bindViewPager(pager)
        val adjust = MagicIndicator(activity, null)
        adjust.createAdjustTabIndicator(listOf("男生", "女生")) {}
        adjust.bindViewPager(pager)
        activity.setContentView(pager)
        // Idling runs the pager's layout and indicator callbacks, so the titles exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The selected gender title is 23f with the filled icon; the other is 17f with the normal
        // icon.
        assertGender(genders, 0, 23f, R.mipmap.ic_gender_male)
        assertGender(genders, 1, 17f, R.mipmap.ic_gender_famale_normal)
        // The adjust indicator uses 20f for the selected title and 15f for the other.
        assertEquals(20f, (title(adjust, 0) as TextView).textSize)

        pager.setCurrentItem(1, false)
        assertGender(genders, 0, 17f, R.mipmap.ic_gender_male_normal)
        assertGender(genders, 1, 23f, R.mipmap.ic_gender_famale)
        assertEquals(15f, (title(adjust, 0) as TextView).textSize)
        assertEquals(20f, (title(adjust, 1) as TextView).textSize)

        // a skin switch rebuilds the titles; the selected page stays marked, the text sizes stay, a second switch too
        val before = title(genders, 1)
        for (skin in listOf(dark, Skin.DEFAULT)) {
            SkinManager.getInstance().setCurrentSkin(skin)
            assertGender(genders, 1, 23f, R.mipmap.ic_gender_famale)
            assertEquals(listOf(15f, 20f), (0..1).map { (title(adjust, it) as TextView).textSize })
        }
        // A different view object proves the titles were rebuilt rather than recoloured.
        assertNotSame(before, title(genders, 1))
    }

    /**
     * The !! fails if the background gradient has no colour array.
     */
    private fun gradient(view: View) = (view.background as GradientDrawable).colors!!.toList()

    /**
     * The navigator's first child holds one title view per page, in page order.
     */
    private fun title(indicator: MagicIndicator, index: Int) =
        (indicator.navigator.getChildAt(0) as ViewGroup).getChildAt(index)

    private fun assertGender(indicator: MagicIndicator, index: Int, size: Float, icon: Int) {
        val title = title(indicator, index)
        assertEquals(size, title.findViewById<TextView>(R.id.tv_gender).textSize)
        // createdFromResId names the resource the image view's drawable was loaded from.
        assertEquals(icon, shadowOf(title.findViewById<ImageView>(R.id.iv_gender).drawable).createdFromResId)
    }

    /**
     * This is an inner class so that instantiateItem can build views with the test's activity.
     */
    private inner class Pages : PagerAdapter() {
        override fun getCount() = 2
        /**
         * Each page's object is its own view, which is what instantiateItem returns.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int) = View(activity).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }
}
