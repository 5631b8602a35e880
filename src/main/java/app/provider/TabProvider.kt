package app.provider

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.bookstore.classify.BookStoreClassifyFragment
import bookdetail.ui.RankingFragment

/** The bookstore pager's pages 1 to 3. */
interface TabProvider {
    /**
     * finished defaults to false, the list that is not of finished books.
     */
    fun createListFragment(type: Int, finished: Boolean = false): Fragment?

    fun createFragment(): Fragment?
}

/**
 * The program's TabProvider, registered in App: the ranking lists are RankingFragments (the
 * finished list has order "finish", the other the first ranking, "popularity"); the classify page
 * is BookStoreClassifyFragment.
 */
class BookstoreTabProvider : TabProvider {
    /**
     * Only finished decides the order argument; each call builds a new fragment.
     */
    override fun createListFragment(type: Int, finished: Boolean): Fragment? = RankingFragment().apply {
        arguments = Bundle().apply { putString("order", if (finished) "finish" else "popularity") }
    }

    override fun createFragment(): Fragment? = BookStoreClassifyFragment()
}
