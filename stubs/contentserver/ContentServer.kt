package contentserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

/**
 * Stand-in for the novel content server, which cannot be had: a small HTTP
 * server (JDK HttpServer + Gson) over one catalog data file, `contentserver/catalog.json` on the
 * classpath (stubs/resources). Every answer is computed from the catalog and the request (filter,
 * sort, page, look up by id); what a request changes lives in memory until the next start.
 * An answer is `{"code":0,"msg":"ok","data":...}`; a handler that throws [ApiError] answers its code.
 * Covers and all other images are one placeholder PNG, served for any path under `/cover/`.
 * Tests start it with the test helper TestServer; the start (StartMain) calls [start].
 *
 * Adding an endpoint: write one handler `private fun name(q: Query): Any?` under "Endpoints" that
 * computes the answer's data from [catalog] and the query (`q.str/int/long`, `q.page(list)`), and
 * register it with one line `"path" to ::name` in [routes]. The app's Retrofit interface calls the
 * same path relative to ApiProvider's base URL (GET query or POST form fields both reach [Query]).
 *
 * Catalog: books (gender 1 male / 2 female, categoryId, tagIds, status 1 = finished, times in epoch
 * seconds, chapterCount), categories, tags (heat tags), rankings (id, name, order; gender-free),
 * columns (per gender; type = an order), banners, users, comments (parentId = the comment replied
 * to, type 1 = the author's), chapterTitles: chapter i (1-based) of a book has the id
 * bookId * 1000 + i and the title "第i章 " + chapterTitles[(i - 1) % size]; config: the app's
 * config (fields of the app's AppConfig; shareUrl a path on this server). Orders: [ORDERS].
 */
object ContentServer {

    private val gson = Gson()
    private var server: HttpServer? = null

    lateinit var catalog: Catalog
        private set

    private val routes: Map<String, (Query) -> Any?> = mapOf(
        "bookstore/columns" to ::columns,
        "index/popularize" to ::popularize,
        "app/config" to ::config,
        "bookstore/index" to ::bookstore,
        "bookstore/classify" to ::classify,
        "bookstore/category_tags" to ::categoryTags,
        "bookstore/heat_tags" to ::heatTags,
        "bookstore/ranking_menus" to ::rankingMenus,
        "bookstore/ranking_books" to ::rankingBooks,
        "bookstore/category_books" to ::categoryBooks,
        "book/detail" to ::detail,
        "book/chapters" to ::chapters,
        "book/collBook" to ::collBook,
        "book/chapter" to ::chapterContent,
        "comment/list" to ::comments,
        "comment/like" to ::like,
        "comment/delete" to ::deleteComment,
        "comment/add" to ::addComment,
        "comment/report" to ::report,
        "author/books" to ::authorBooks,
        "book/recommend" to ::recommend,
    )

    /** (userId, commentId) of each like, and (commentId, reason) of each report, since the start. */
    private val likes = HashSet<Pair<Long, Long>>()
    private val reports = ArrayList<Pair<Long, Int>>()

    /** Books of one gender for an order (rankings, columns, category pages); an unknown order has none. */
    val ORDERS: Map<String, (List<Book>) -> List<Book>> = mapOf(
        "popularity" to { l -> l.sortedByDescending { it.readCount } },
        "new" to { l -> l.sortedByDescending { it.createTime } },
        "reco" to { l -> l.sortedByDescending { it.voteCount } },
        "collect" to { l -> l.sortedByDescending { it.collectCount } },
        "praise" to { l -> l.sortedByDescending { it.score } },
        "hotsearch" to { l -> l.sortedByDescending { it.searchCount } },
        "finish" to { l -> l.filter { it.status == 1 }.sortedByDescending { it.readCount } },
    )

    fun booksBy(gender: Int, order: String?): List<Book> =
        ORDERS[order]?.invoke(catalog.books.filter { it.gender == gender }) ?: emptyList()

    /** Serves on the host and port of [baseUrl] with a freshly loaded catalog; nothing if running. */
    @Synchronized
    fun start(baseUrl: String) {
        if (server != null) return
        val uri = URI(baseUrl)
        catalog = load(baseUrl.trimEnd('/') + "/")
        likes.clear()
        reports.clear()
        server = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0).apply {
            createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun load(base: String): Catalog {
        val text = javaClass.getResourceAsStream("/contentserver/catalog.json")!!.reader().readText()
        return gson.fromJson(text, Catalog::class.java).apply {
            books.forEach { b ->
                b.cover = "${base}cover/book${b.id}.png"
                b.category = categories.first { it.id == b.categoryId }.name
                b.tags = b.tagIds.map { id -> tags.first { it.id == id }.title }
            }
            categories.forEach { it.cover = "${base}cover/category${it.id}.png" }
            tags.forEach { it.image = "${base}cover/tag${it.id}.png" }
            banners.forEach { it.image = "${base}cover/banner${it.id}.png" }
            users.forEach { it.avatar = "${base}cover/user${it.id}.png" }
            config.addProperty("shareUrl", base + config["shareUrl"].asString)
        }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        if (path.startsWith("cover/")) {
            return send(ex, "image/png", javaClass.getResourceAsStream("/contentserver/cover.png")!!.readBytes())
        }
        val route = routes[path] ?: return ex.sendResponseHeaders(404, -1)
        val q = Query(params(ex.requestURI.rawQuery) + params(ex.requestBody.reader().readText()))
        val answer = try {
            Answer(0, "ok", route(q))
        } catch (e: ApiError) {
            Answer(e.code, e.message, null)
        }
        send(ex, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
    }

    private fun send(ex: HttpExchange, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.write(body)
    }

    private fun params(s: String?): Map<String, String> =
        s.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    // ---- Endpoints ----

    /** The store columns of both genders, in catalog order. */
    private fun columns(q: Query): Any = catalog.columns.groupBy { it.gender }
        .let { mapOf("male" to it[1].orEmpty(), "female" to it[2].orEmpty()) }

    /** The invite code and invited count of user userId (0: logged out). */
    private fun popularize(q: Query): Any =
        catalog.users.firstOrNull { it.id == q.long("userId") } ?: throw ApiError(401, "用户不存在")

    /** The app's config: share address (on this server), invite page title and rules, the detail's switches. */
    private fun config(q: Query): Any = catalog.config

    /**
     * One gender's bookstore home: its banners (name = image URL) and, by its columns' orders in
     * catalog order, 10 recommended, 9 hot, 6 new and 5 finished books.
     */
    private fun bookstore(q: Query): Any {
        val gender = q.int("gender", 1)
        val orders = catalog.columns.filter { it.gender == gender }.map { it.type }
        fun books(column: Int, count: Int) = booksBy(gender, orders.getOrNull(column)).take(count)
        return mapOf(
            "banners" to catalog.banners.filter { it.gender == gender }.map { mapOf("name" to it.image, "path" to it.path) },
            "recommendsNovel" to books(0, 10), "heatNovel" to books(1, 9),
            "newNovel" to books(2, 6), "classicNovel" to books(3, 5),
        )
    }

    /** A gender's classify data: its categories, the ranking menus and its heat tags. */
    private fun classify(q: Query): Any = mapOf(
        "categoryTags" to categoryTags(q), "rankingMenus" to rankingMenus(q), "bookTags" to heatTags(q),
    )

    private fun categoryTags(q: Query): Any = catalog.categories.filter { it.gender == q.int("gender", 1) }

    private fun heatTags(q: Query): Any = catalog.tags.filter { it.gender == q.int("gender", 1) }

    private fun rankingMenus(q: Query): Any = catalog.rankings

    /** A page of a ranking's books of a gender: the ranking by `order`, else by its `id`. */
    private fun rankingBooks(q: Query): Any {
        val order = q.str("order") ?: catalog.rankings.firstOrNull { it.id == q.long("id") }?.order
        return q.page(booksBy(q.int("gender", 1), order))
    }

    /** A page of a category's books in an order. */
    private fun categoryBooks(q: Query): Any {
        val books = catalog.books.filter { it.categoryId == q.long("categoryId") }
        return q.page(ORDERS[q.str("order")]?.invoke(books).orEmpty())
    }

    private fun book(id: Long): Book = catalog.books.firstOrNull { it.id == id } ?: throw ApiError(404, "书籍不存在")

    /** A book's fields, and showtime (its update time is shown) while it is still being written. */
    private fun detail(q: Query): Any = book(q.long("id")).let { b ->
        gson.toJsonTree(b).asJsonObject.apply { addProperty("showtime", b.status != 1) }
    }

    private fun chapterTitle(i: Int) = "第${i}章 " + catalog.chapterTitles[(i - 1) % catalog.chapterTitles.size]

    /** A book's chapters in order: chapter i has the id bookId * 1000 + i. */
    private fun chapters(q: Query): Any = book(q.long("id")).let { b ->
        (1..b.chapterCount).map { i -> mapOf("id" to b.id * 1000 + i, "title" to chapterTitle(i)) }
    }

    /** The book as the reader and the download keep it (id as text). */
    private fun collBook(q: Query): Any = book(q.long("id")).let { b ->
        mapOf("id" to b.id.toString(), "title" to b.title, "author" to b.author, "cover" to b.cover, "chapterCount" to b.chapterCount)
    }

    /** The text of chapter `id` (bookId * 1000 + i): its title, then the book's intro as its body. */
    private fun chapterContent(q: Query): Any {
        val id = q.long("id")
        val b = book(id / 1000)
        val i = (id % 1000).toInt().takeIf { it in 1..b.chapterCount } ?: throw ApiError(404, "章节不存在")
        return chapterTitle(i) + "\n\n" + b.intro
    }

    private fun comment(id: Long): Comment = catalog.comments.firstOrNull { it.id == id } ?: throw ApiError(404, "评论不存在")

    /**
     * A comment as the app reads it: its writer's nickname and avatar, mark 0..10 (the catalog's
     * marks are stars, 1..5), likeState 1 when userId likes it, type 1 the author's and 2 a
     * reader's, and its replies as subComments.
     */
    private fun commentOf(c: Comment, userId: Long): Map<String, Any?> {
        val user = catalog.users.firstOrNull { it.id == c.userId }
        val replies = catalog.comments.filter { it.parentId == c.id }
        return mapOf(
            "id" to c.id, "bookId" to c.bookId, "userId" to c.userId, "nickname" to user?.nickname,
            "avatar" to user?.avatar, "content" to c.content, "time" to c.time, "mark" to c.mark * 2,
            "likeCount" to c.likeCount, "likeState" to if (userId to c.id in likes) 1 else 0,
            "type" to if (c.type == 1) 1 else 2, "replyCount" to replies.size,
            "subComments" to replies.map { commentOf(it, userId) },
        )
    }

    /** A page of a book's comments (not replies), "hot": most liked first, else newest first; count: all of them. */
    private fun comments(q: Query): Any {
        val all = catalog.comments.filter { it.bookId == q.long("bookId") && it.parentId == 0L }
        val sorted = if (q.str("order") == "hot") all.sortedByDescending { it.likeCount } else all.sortedByDescending { it.time }
        return mapOf("count" to all.size, "list" to q.page(sorted).map { commentOf(it, q.long("userId")) })
    }

    /** userId likes (state 1) or unlikes a comment: its count moves by one, never below 0; answers the count. */
    private fun like(q: Query): Any {
        val c = comment(q.long("commentId"))
        val key = q.long("userId") to c.id
        if (q.int("state") == 1) {
            if (likes.add(key)) c.likeCount++
        } else if (likes.remove(key)) {
            c.likeCount = maxOf(0, c.likeCount - 1)
        }
        return c.likeCount
    }

    /** Deletes a comment and its replies if userId wrote it; answers whether it did. */
    private fun deleteComment(q: Query): Any {
        val c = comment(q.long("commentId"))
        val own = c.userId == q.long("userId")
        if (own) catalog.comments.removeAll { it === c || it.parentId == c.id }
        return own
    }

    /** userId's new comment on a book, with a mark 0..10; answers it. */
    private fun addComment(q: Query): Any {
        val content = q.str("content")?.trim().orEmpty()
        if (content.isEmpty()) throw ApiError(400, "评论内容不能为空")
        val c = Comment(catalog.comments.maxOf { it.id } + 1, book(q.long("bookId")).id, q.long("userId"), 0,
            content, System.currentTimeMillis() / 1000, q.int("mark") / 2, 0, 0)
        catalog.comments.add(c)
        return commentOf(c, c.userId)
    }

    /** A report of a comment for a reason (an index of the app's reasons). */
    private fun report(q: Query): Any? {
        reports.add(comment(q.long("commentId")).id to q.int("reason"))
        return null
    }

    /** All books of an author. */
    private fun authorBooks(q: Query): Any = catalog.books.filter { it.authorId == q.long("authorId") }

    /** Books to read after this one: the other books of its gender, its category first, then the most read. */
    private fun recommend(q: Query): Any = book(q.long("id")).let { b ->
        q.page(catalog.books.filter { it.gender == b.gender && it.id != b.id }
            .sortedWith(compareBy<Book> { it.categoryId != b.categoryId }.thenByDescending { it.readCount }))
    }
}

class Query(private val params: Map<String, String>) {
    fun str(name: String): String? = params[name]
    fun int(name: String, default: Int = 0): Int = params[name]?.toIntOrNull() ?: default
    fun long(name: String, default: Long = 0): Long = params[name]?.toLongOrNull() ?: default

    /** Page `page` (from 1) of `size` (default 20) items of [list]. */
    fun <T> page(list: List<T>): List<T> {
        val size = int("size", 20)
        return list.drop((int("page", 1) - 1) * size).take(size)
    }
}

class ApiError(val code: Int, override val message: String) : Exception(message)

class Answer(val code: Int, val msg: String, val data: Any?)

class Catalog(
    val books: List<Book>, val categories: List<Category>, val tags: List<Tag>, val rankings: List<Ranking>,
    val columns: List<Column>, val banners: List<Banner>, val users: List<User>,
    val comments: MutableList<Comment>, val chapterTitles: List<String>, val config: JsonObject,
)

class Book(
    val id: Long, val title: String, val author: String, val authorId: Long, val gender: Int,
    val categoryId: Long, val tagIds: List<Long>, val intro: String, val mainRole: String,
    val score: Float, val wordNum: Long, val readCount: Long, val voteCount: Long,
    val collectCount: Long, val searchCount: Long, val status: Int,
    val createTime: Long, val updateTime: Long, val chapterCount: Int,
) {
    // filled at load: names from the other tables, the cover from the server's address
    var category: String? = null
    var tags: List<String>? = null
    var cover: String? = null
}

class Category(val id: Long, val gender: Int, val name: String) { var cover: String? = null }

class Tag(val id: Long, val gender: Int, val title: String) { var image: String? = null }

class Ranking(val id: Long, val name: String, val order: String)

class Column(val gender: Int, val title: String, val type: String)

class Banner(val id: Long, val gender: Int, val path: Path) {
    var image: String? = null

    class Path(val type: String, val content: String)
}

class User(val id: Long, val nickname: String, val inviteCode: String, var invitedCount: Int) {
    var avatar: String? = null
}

class Comment(
    val id: Long, val bookId: Long, val userId: Long, val parentId: Long, val content: String,
    val time: Long, val mark: Int, var likeCount: Int, val type: Int,
)
