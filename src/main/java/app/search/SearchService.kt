package app.search

import androidx.fragment.app.Fragment

/** Search, as the program registers it in App: the search page's request with the text. */
fun interface SearchService {
    /**
     * fragment is the page the search starts from; text is the search text.
     */
    fun search(fragment: Fragment, text: String)
}
