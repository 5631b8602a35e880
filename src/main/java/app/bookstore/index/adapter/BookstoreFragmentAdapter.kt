package app.bookstore.index.adapter

import androidx.fragment.app.Fragment
import app.basic.adapter.BaseFragmentAdapter
import app.basic.module.ServiceLocator
import app.service.bookstore.FragmentProvider

class BookstoreFragmentAdapter(fragment: Fragment) :
    BaseFragmentAdapter(fragment.childFragmentManager) {

    val fragmentProvider = ServiceLocator.getService(FragmentProvider::class.java)

    override fun getFragment(position: Int): Fragment {
        // With no provider registered, or a null result, an empty Fragment keeps the pager
        // working.
        return fragmentProvider?.createFragment(position) ?: Fragment()
    }

    /**
     * Two pages, fixed.
     */
    override fun getCount(): Int {
        return 2
    }
}
