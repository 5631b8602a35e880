package app.bookdata

import android.content.Context
import app.basic.global.Global

/**
 * Initialises the bookstore's data when the index tab is entered: the global model store of the
 * running application, which the tab's loads then fill.
 */
object StoreDataInit {

    @JvmStatic
    fun initialize(context: Context) {
        Global.getInstance()
    }
}
