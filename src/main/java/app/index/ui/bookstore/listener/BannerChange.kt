package app.index.ui.bookstore.listener

import app.index.ui.bookstore.BookstoreChildFragment

/** Told the image URL of the banner a bookstore page shows. */
interface BannerChange {
    /**
     * page is the bookstore page whose banner image changed.
     */
    fun onBannerChange(url: String, page: BookstoreChildFragment)
}
