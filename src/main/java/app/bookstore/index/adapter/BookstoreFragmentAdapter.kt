/*
 * A two-page adapter whose pages come from a FragmentProvider looked up through ServiceLocator.
 * The female flag reverses which provider index each page asks for.
 */
package app.bookstore.index.adapter

import androidx.fragment.app.Fragment
import app.common.adapter.BaseFragmentPagerAdapter as BaseFragmentAdapter
import app.basic.service.ServiceLocator
import app.service.bookstore.FragmentProvider

class BookstoreFragmentAdapter(fragment: Fragment) :
    BaseFragmentAdapter(fragment.childFragmentManager) {

    val fragmentProvider = ServiceLocator.getService(FragmentProvider::class.java)

    override fun getItem(position: Int): Fragment {
        // When female is set, position 0 asks for index 1 and position 1 asks for index 0. With no
        // provider, an empty Fragment is returned.
        return fragmentProvider?.createFragment(if (female) 1 - position else position) ?: Fragment()
    }

    override fun getCount(): Int {
        return 2
    }

    private var female = false

    /** With the female reading gender the female page comes first; a change makes the pages again. */
    fun setFemale(female: Boolean) {
        // Setting the same value again keeps the existing pages.
        if (this.female == female) return
        this.female = female
        clearFragments()
    }
}
