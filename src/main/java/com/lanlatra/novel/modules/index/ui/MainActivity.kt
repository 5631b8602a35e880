package com.lanlatra.novel.modules.index.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.bookstore.index.BookStoreIndexTab
import app.clipboard.readClipboard
import com.lanlatra.basic.R

/**
 * The start screen: hosts the bookstore screens in one container and enters the index tab.
 */
class MainActivity : FragmentActivity() {

    private val indexTab = BookStoreIndexTab()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        indexTab.onEnter()
    }

    override fun onResume() {
        super.onResume()
        // a share on the clipboard opens its book once the user agreement is given
        readClipboard(true)
    }
}
