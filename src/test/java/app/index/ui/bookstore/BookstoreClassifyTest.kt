/*
 * Tests the classify screen reached from the home's third local menu. The pager's first page
 * follows the reading gender preference: gender 1 at first, and gender 2 once the preference is
 * set to 2. The search entry sends requests to the routed SearchPage, and jumpBookstoreCategory
 * selects the pager page that matches the given gender and passes the category name on to search.
 */
package app.index.ui.bookstore

import android.view.View
import android.widget.TextView
import app.basic.pref.ReadingPrefManager
import app.testing.SearchPage
import app.testing.TestServer
import app.testing.nextStarted
import app.testing.routeTo
import app.testing.startMain
import com.lanlatra.basic.R
import com.lanlatra.novel.sharebean.ReadingPref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h3000dp")
class BookstoreClassifyTest {

    @Test
    fun homeMenuJumpsToTheClassifyTabOnTheGendersPageWhoseOrderFollowsTheReadingGender() {
        TestServer.start()
        // The search path must be routed before start, so that the screen's search requests become
        // SearchPage intents.
        routeTo("/search/my_search" to SearchPage::class.java)
        val activity = startMain()
        // The menu view exists only after the home's content has loaded, so it is looked up inside
        // the wait.
        TestServer.waitFor { activity.findViewById<View>(R.id.cv_index_bookstore_child_local_menu3) != null }
        activity.findViewById<View>(R.id.cv_index_bookstore_child_local_menu3).performClick()

        val classify = activity.supportFragmentManager.findFragmentById(R.id.fl_main_container) as BookstoreClassifyFragment
        // Reads the gender argument each pager fragment was created with; the !! fails for a page
        // that is not created yet.
        fun pageGender(i: Int) = classify.mPagerAdapter.fragments!![i]!!.requireArguments().getInt("gender")
        fun firstTitle() = classify.genderLayout.getChildAt(0).findViewById<TextView>(R.id.tv_index_store_gender).text
        TestServer.waitFor { classify.mPagerAdapter.fragments?.get(0) != null }
        assertEquals(0, classify.viewPager.currentItem)
        assertEquals(1, pageGender(0))
        assertEquals("男生", firstTitle())
        // Opening the classify screen has already issued a search request with text popularity,
        // before any click.
        val search = nextStarted()!!
        assertEquals(SearchPage::class.java.name, search.component!!.className)
        assertEquals("popularity", search.getStringExtra("text"))
        classify.searchText.performClick()
        assertEquals(SearchPage::class.java.name, nextStarted()!!.component!!.className)

        // the female reading gender puts the female page and title first
        ReadingPrefManager.getInstance().put(ReadingPref::class.java, ReadingPref(2))
        // The preference change reaches the screen only while the looper runs, so the test waits
        // until a first page exists again.
        TestServer.waitFor { classify.mPagerAdapter.fragments?.get(0) != null }
        assertEquals(2, pageGender(0))
        assertEquals("女生", firstTitle())
        activity.jumpBookstoreCategory(1, "都市")
        val male = activity.supportFragmentManager.findFragmentById(R.id.fl_main_container) as BookstoreClassifyFragment
        // With gender 2 first, gender 1 sits at index 1, so the jump selects item 1.
        assertEquals(1, male.viewPager.currentItem)
        assertEquals("都市", nextStarted()!!.getStringExtra("text"))
    }
}
