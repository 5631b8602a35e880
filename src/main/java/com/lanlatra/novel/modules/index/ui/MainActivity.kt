package com.lanlatra.novel.modules.index.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lanlatra.basic.R

/**
 * The start screen: hosts the bookstore screens in one container.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
