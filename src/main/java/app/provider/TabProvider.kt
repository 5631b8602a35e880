package app.provider

import androidx.fragment.app.Fragment

/** The bookstore pager's pages 1 to 3 (DESIGN.md section 5). */
interface TabProvider {
    fun createListFragment(type: Int, finished: Boolean = false): Fragment?

    fun createFragment(): Fragment?
}

/**
 * The program's TabProvider, registered in App. Its pages (ranking lists: RankingFragment, the
 * finished list with order "finish"; classify: BookStoreClassifyFragment) are not joined yet;
 * until they are, the pager shows empty pages.
 */
class BookstoreTabProvider : TabProvider {
    override fun createListFragment(type: Int, finished: Boolean): Fragment? = null

    override fun createFragment(): Fragment? = null
}
