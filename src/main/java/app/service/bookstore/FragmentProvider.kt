package app.service.bookstore

import androidx.fragment.app.Fragment

/** The classify tab's gender pages (position 0 male, 1 female), as the program registers it in App. */
fun interface FragmentProvider {
    /**
     * The return is nullable, so callers must handle a position with no page.
     */
    fun createFragment(position: Int): Fragment?
}
