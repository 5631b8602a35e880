package bookshelf

import com.common.core.util.GsonUtils
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.storage.kv.core.local.impl.KvStore

/** The bookshelf: the books kept in the key-value store; listeners hear of each change. */
object BookShelf {

    private const val KEY = "BookShelf.books"

    private val listeners = ArrayList<(List<CollBookBean>) -> Unit>()

    /**
     * Read and parsed on every call; nothing is cached.
     */
    fun books(): List<CollBookBean> =
        GsonUtils.fromJson(KvStore.instance.get(KEY), Array<CollBookBean>::class.java)?.toList().orEmpty()

    fun isInShelf(bookId: String): Boolean = books().any { it.id == bookId }

    fun addBook(book: CollBookBean) {
        // A book already shelved by id is not added again, and listeners hear nothing.
        if (!isInShelf(book.id)) save(books() + book)
    }

    /**
     * Saves and notifies even when the id was not on the shelf.
     */
    fun removeBook(bookId: String) = save(books().filterNot { it.id == bookId })

    /** With immediate, the listener hears the current books at once. */
    fun addChangeListener(listener: (List<CollBookBean>) -> Unit, immediate: Boolean = false) {
        listeners.add(listener)
        if (immediate) listener(books())
    }

    fun removeChangeListener(listener: (List<CollBookBean>) -> Unit) {
        listeners.remove(listener)
    }

    private fun save(books: List<CollBookBean>) {
        KvStore.instance.put(KEY, GsonUtils.toJson(books))
        // Iterates a copy so a listener may remove itself during the call.
        listeners.toList().forEach { it(books) }
    }
}
