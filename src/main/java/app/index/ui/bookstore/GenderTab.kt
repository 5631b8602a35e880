/*
 * Extension functions on BookstoreClassifyPresenter for the gender tab row in genderLayout.
 * genderTab labels each child from the titles and wires its click, genderTabSkin swaps each tab's
 * background for night mode, and changeTab marks the selected tab. A child's index in the row is
 * both its pager page index and its title index.
 */
package app.index.ui.bookstore

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.forEach
import androidx.core.view.forEachIndexed
import lib.skin.core.SkinManager
import com.lanlatra.novel.modules_index.R

/**
 * 男、女tab
 */

fun BookstoreClassifyPresenter.genderTab(titles: ArrayList<String>) {
    fragment
        .genderLayout
        .forEachIndexed { index, view ->
            view 
                .setTag(index)
            view.setOnClickListener {
                val currentItem = it.tag as Int
                fragment.viewPager.currentItem = currentItem
                changeTab(currentItem)
            }
            // titles must have at least as many entries as genderLayout has children, or this
            // throws IndexOutOfBoundsException.
            view.findViewById<TextView>(R.id.tv_index_store_gender).text = titles[index]
        }
    // The selected tab follows the page the pager is showing.
    changeTab(fragment.viewPager.currentItem)
}

fun BookstoreClassifyPresenter.genderTabSkin() {
    if (fragment.genderLayout.childCount > 0) {
        fragment.genderLayout
            .forEach {
                val genderBg = it.findViewById<FrameLayout>(R.id.tv_index_store_gender_bg)
                // Each tab needs a tv_index_store_gender_bg FrameLayout with at least two
                // children: child 0 is shown at night and child 1 by day.
                if (SkinManager.getInstance().currentSkin.isNightMode) {
                    genderBg
                        .getChildAt(0)
                        .visibility = View.VISIBLE
                    genderBg
                        .getChildAt(1)
                        .visibility = View.GONE
                } else {
                    genderBg
                        .getChildAt(0)
                        .visibility = View.GONE
                    genderBg
                        .getChildAt(1)
                        .visibility = View.VISIBLE
                }
            }
    }
}

/**
 * Exactly the tab at index is selected. An index with no matching child leaves every tab
 * unselected.
 */
fun BookstoreClassifyPresenter.changeTab(index: Int) {
    fragment.genderLayout.forEachIndexed { position, tab ->
        tab.isSelected = position == index
    }
}
