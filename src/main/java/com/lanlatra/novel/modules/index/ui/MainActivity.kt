package com.lanlatra.novel.modules.index.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.bookstore.index.BookStoreIndexTab
import app.index.ui.bookstore.BookstoreClassifyFragment
import app.index.ui.bookstore.BookstoreFragment
import app.clipboard.readClipboard
import com.lanlatra.novel.modules.index.ui.fragment.IndexPopularizeFragment
import com.lanlatra.basic.R

/**
 * The start screen: hosts the bookstore screens in one container (first the bookstore home) and
 * enters the index tab.
 */
class MainActivity : FragmentActivity() {

    private val indexTab = BookStoreIndexTab()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Runs on every creation, recreation included, unlike the add below.
        indexTab.onEnter()
        // After a recreation the fragment manager restores the fragment itself; adding again would
        // stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_main_container, BookstoreFragment()).commit()
        }
    }

    /** Shows the invite page over the current screen; back returns to it. */
    fun openInvite() {
        // replace takes the current screen out; addToBackStack lets back put it back.
        supportFragmentManager.beginTransaction().replace(R.id.fl_main_container, IndexPopularizeFragment())
            .addToBackStack(null).commit()
    }

    /** Shows the classify tab over the screen shown (back returns to it) at gender's page for the category name. */
    fun jumpBookstoreCategory(gender: Int, name: String) {
        val classify = BookstoreClassifyFragment()
        // the screen shown stays (hidden) with its view, so back returns to it as it was
        val shown = supportFragmentManager.findFragmentById(R.id.fl_main_container)
        supportFragmentManager.beginTransaction().apply { shown?.let { hide(it) } }
            .add(R.id.fl_main_container, classify).addToBackStack(null).commit()
        // Runs the add now, so classify is added before selectPage is called on it.
        supportFragmentManager.executePendingTransactions()
        classify.selectPage(gender, name)
    }

    override fun onResume() {
        super.onResume()
        // a share on the clipboard opens its book once the user agreement is given
        readClipboard(true)
    }
}
