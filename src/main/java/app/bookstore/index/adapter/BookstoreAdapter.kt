/*
 * Builds the bookstore index as a fixed list of rows whose count, order and view types come from a
 * layout-id array resource, filled from one BookstoreBean. The host pushes data through
 * updateBookstoreBean, which triggers a full rebind. onBindViewHolder either hands the row to a
 * holder's own bind or fills the nested lists of the new, finished and hot sections inline. Clicks
 * on menus, recommendation cards and "more" buttons open list or detail screens through ARouter,
 * always passing the adapter's gender. Banner changes and some menu keys go to the host's
 * classifyJumper callback instead. Banner rows stop autoplay when detached and restart it on the
 * next bind.
 */
package app.bookstore.index.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.getResourceIdOrThrow
import androidx.recyclerview.widget.RecyclerView
import app.common.adapter.BaseHolder
import app.common.adapter.bindList
import app.basic.util.formatWordCount
import app.basic.util.applyDefaultOptions
import app.basic.util.loadImage as loadGlide
import app.basic.util.nonNullString
import app.basic.util.safeGet
import cn.fxlcy.widget.SimpleRecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.widget.BaseRecyclerView
import com.lanlatra.novel.modules.index.bean.BookstoreBanner
import com.lanlatra.novel.modules.index.bean.BookstoreBean
import com.lanlatra.novel.modules.index.widget.MyRectangleIndicator
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.BookStoreColumn
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.novel.widget.OverFlyingLayoutManager
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.Indicator
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import lib.skin.core.Skin
import lib.skin.core.SkinItem
import lib.skin.core.SkinListener
import lib.skin.core.SkinManager
import lib.skin.core.bindSkin
import app.basic.util.dpToPx
import app.view.bindOptionalView
import app.view.bindView

class BookstoreAdapter(
    context: Context,
    private val gender: Int,
    private val classifyJumper: (String) -> Unit
) :
    RecyclerView.Adapter<BaseHolder>(), View.OnClickListener {

    private val context: Context = context
    /**
     * A getter rather than a stored value, so every read asks BookStoreColumn again and picks up
     * columns that were loaded after the adapter was built.
     */
    private val columns get() = BookStoreColumn.getColumns(gender)
    /**
     * Read once at construction: each entry of the typed array must be a resource reference, or
     * getResourceIdOrThrow throws. The array's order is the row order on screen.
     */
    private val childLayoutIds: Array<Int> =
        context.resources.obtainTypedArray(R.array.fragment_index_boostore_child_layouts).let { typedArray ->
            Array(typedArray.length()) { i ->
                typedArray.getResourceIdOrThrow(i)
            }.also {
                // The Array constructor has already run its lambda for every index by this point,
                // so recycling here cannot cut the reads short.
                typedArray.recycle()
            }
        }

    /**
     * Only updateBookstoreBean writes this; every row reads it at bind time, so a null bean leaves
     * data-driven rows unchanged or empty.
     */
    var bookstoreBean: BookstoreBean? = null
            private set

    /**
     * Compares with the bean's equals. Passing an equal bean, or null twice, does nothing; any
     * real change refreshes every row, because the row set itself never changes.
     */
    fun updateBookstoreBean(bookstoreBean: BookstoreBean?) {
        if (this.bookstoreBean != bookstoreBean) {
            this.bookstoreBean = bookstoreBean
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return childLayoutIds.size
    }

    /**
     * The view type is the layout resource id itself, so the create and bind switches match on
     * R.layout constants. A layout listed twice in the array gives two rows of the same type.
     */
    override fun getItemViewType(position: Int): Int {
        return childLayoutIds[position]
    }

    /**
     * One listener shared by every menu card and the featured recommendation, told apart by view
     * id. Ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_recommend -> {
                // The bean comes from the view tag that RecommendListHolder.bindNovel sets just
                // before attaching this listener. A tag of any other type would make this cast
                // throw.
                val bean = (v.tag as SimpleNovelBean)
                //点击推荐书籍
                ARouter.getInstance().build("/bookstore/book_detail")
                    .withLong("book_id", bean.id)
                    .withSerializable("book_detail", bean)
                    .navigation(context)
            }
            R.id.cv_index_bookstore_child_local_menu1 -> {
                //新书
                ARouter.getInstance().build("/bookstore/book_by_order_list")
                    .withBoolean("is_new_novel", true)
                    .withInt("gender", gender)
                    .navigation(context)
            }
            R.id.cv_index_bookstore_child_local_menu2 -> {
                //完本
                ARouter.getInstance().build("/bookstore/book_final")
                    .withInt("gender", gender)
                    .navigation(context)
            }
            // This entry and the invite entry do not navigate here; they hand a key to the host
            // through classifyJumper.
            R.id.cv_index_bookstore_child_local_menu3 -> {
                classifyJumper("popularity")
            }
            R.id.cv_index_bookstore_child_local_invite -> {
                classifyJumper("invite")
            }
            // Indexes 0 and 1 open the same ordered list screen that the section "more" buttons
            // use with those indexes.
            R.id.cv_index_bookstore_child_local_menu4 -> {
                ARouter.getInstance().build("/bookstore/book_by_order_list")
                    .withInt("index", 0)
                    .withInt("gender", gender)
                    .navigation(context)
            }

            R.id.cv_index_bookstore_child_local_menu5 -> {
                ARouter.getInstance().build("/bookstore/book_by_order_list")
                    .withInt("index", 1)
                    .withInt("gender", gender)
                    .navigation(context)
            }
        }
    }

    /**
     * Types without a dedicated holder get a plain BaseHolder and are filled inline in
     * onBindViewHolder, or through BaseHolder.bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            R.layout.item_index_bookstore_child_recommend_banner -> RecommendBannerHolder(
                parent,
                viewType
            )
            R.layout.item_index_bookstore_child_banner -> BannerHolder(parent, viewType)
            R.layout.item_index_bookstore_child_title_with_more -> TitleWithMoreHolder(
                parent,
                viewType
            )
            R.layout.item_index_bookstore_child_local_menu2 -> MenuHolder(parent, viewType)
            R.layout.item_index_bookstore_child_rv_recommendv2 -> RecommendListHolder(
                parent,
                viewType
            )

            R.layout.item_index_bookstore_child_menu_new -> {
                MenuNewHolder(parent, viewType)
            }

            else -> BaseHolder(parent, viewType)
        }
    }

    /**
     * Gives the holder its current adapter position, which can be RecyclerView.NO_POSITION. The
     * banner holders ignore the value and only stop autoplay.
     */
    override fun onViewDetachedFromWindow(holder: BaseHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached(holder.adapterPosition)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.item_index_bookstore_child_rv_recommendv2 -> holder.bind(position)

            R.layout.item_index_bookstore_child_banner -> holder.bind(position)

            R.layout.item_index_bookstore_child_recommend_banner -> holder.bind(position)
            // The menu_new row is never bound by the adapter, so MenuNewHolder.bind is not reached
            // from here.
            R.layout.item_index_bookstore_child_menu_new -> {

            }

            R.layout.item_index_bookstore_child_title_with_more -> holder.bind(position)

            R.layout.item_index_bookstore_child_rv_new -> {
                // A NovelClickHelper is created only on the first bind of this list and kept in
                // its tag, so later binds find the same instance.
                val rv = holder.findView<View>(R.id.rv_new) as BaseRecyclerView
                (rv.tag as? NovelClickHelper)
                    ?: NovelClickHelper().apply {
                        rv.tag = this
                    }
                val newNovel = bookstoreBean?.newNovel
                // A null list keeps whatever adapter the list already has. Otherwise each bind
                // installs a new NovelBannerAdapter over a mutable copy of the list.
                if (newNovel != null) {
                    rv.adapter = NovelBannerAdapter(newNovel.toMutableList())
                }
                // The listener is replaced on every bind. Index 2 selects the ordered list screen
                // for this section.
                holder.findView<TextView>(R.id.tv_more_include).setOnClickListener {
                    ARouter.getInstance().build("/bookstore/book_by_order_list")
                        .withInt("index", 2)
                        .withInt("gender", gender)
                        .navigation(context)
                }

            }

            R.layout.item_index_bookstore_child_rv_final -> {
                val rv = holder.findView<View>(R.id.rv_final) as SimpleRecyclerView
                // The binder is stored in the list's tag, so one NovelNameBinder serves all its
                // cells across rebinds.
                val vh = (rv.tag as? NovelNameBinder)
                    ?: NovelNameBinder().apply {
                        rv.tag = this
                    }
                // The classic novels, possibly null, go into a five-column grid. Filled and empty
                // cells are both drawn by the cached binder.
                rv.bindList(
                    layout = R.layout.item_index_bookstore_final,
                    data = bookstoreBean?.classicNovel,
                    spanCount = 5,
                    emptyProvider = { h -> vh.bindEmpty(h) },
                    itemProvider = { h, item, _ ->
                        vh.bind(h, item)
                    }
                )

                holder.findView<TextView>(R.id.tv_more_include)
                    .setOnClickListener {
                        ARouter.getInstance().build("/bookstore/book_by_order_list")
                            .withInt("index", 3)
                            .withInt("gender", gender)
                            .navigation(context)

                    }
            }

            R.layout.item_index_bookstore_child_rv_heat -> {
                val rv = holder.findView<SimpleRecyclerView>(R.id.rv_heat)
                val vh = (rv.tag as? NovelCardBinder)
                    ?: NovelCardBinder().apply {
                        rv.tag = this
                    }
                // Same pattern as the finished section, but a three-column grid drawn by a cached
                // NovelCardBinder. Its "more" button opens the list with index 1, the same as
                // menu5.
                rv.bindList(
                    layout = R.layout.item_index_bookstore_heat4,
                    data = bookstoreBean?.heatNovel,
                    spanCount = 3,
                    emptyProvider = { h -> vh.bindEmpty(h) },
                    itemProvider = { h, item, _ ->
                        vh.bind(h, item)
                    }
                )

                holder.findView<TextView>(R.id.tv_more_include)
                    .setOnClickListener {
                        ARouter.getInstance().build("/bookstore/book_by_order_list")
                            .withInt("index", 1)
                            .withInt("gender", gender)
                            .navigation(context)

                    }
            }

            R.layout.item_index_bookstore_child_recommend_title -> {
                // Shows the first column's title. When safeGet yields null, the ?. chain sets a
                // null text, which leaves the title blank.
                holder.findView<TextView>(R.id.tv_title).text = columns.safeGet(0)?.title
            }

            else -> holder.bind(position)
        }
    }

    /**
     * Wires every menu card to the adapter's shared onClick on each bind. The invite card is
     * looked up optionally and gets the listener only when this layout has it.
     */
    inner class MenuHolder(parent: ViewGroup, viewType: Int) :
        BaseHolder(parent, viewType) {
        private val menu1View: View by bindView(R.id.cv_index_bookstore_child_local_menu1)
        private val menu2View: View by bindView(R.id.cv_index_bookstore_child_local_menu2)
        private val menu3View: View by bindView(R.id.cv_index_bookstore_child_local_menu3)
        private val menu4View: View by bindView(R.id.cv_index_bookstore_child_local_menu4)
        private val menu5View: View by bindView(R.id.cv_index_bookstore_child_local_menu5)
        private val inviteView: View? by bindOptionalView(R.id.cv_index_bookstore_child_local_invite)
        override fun bind(position: Int) {
            super.bind(position)
            menu1View.setOnClickListener(this@BookstoreAdapter)
            menu2View.setOnClickListener(this@BookstoreAdapter)
            menu3View.setOnClickListener(this@BookstoreAdapter)
            menu4View.setOnClickListener(this@BookstoreAdapter)
            menu5View.setOnClickListener(this@BookstoreAdapter)
            inviteView?.setOnClickListener(this@BookstoreAdapter)
        }
    }

    inner class MenuNewHolder(parent: ViewGroup, viewType: Int) :
        BaseHolder(parent, viewType) {
        var bound = false

        override fun bind(position: Int) {
            if (!bound) {
                bound = true
            }
        }
    }

    inner class RecommendListHolder(parent: ViewGroup, viewType: Int) :
        BaseHolder(parent, viewType) {
        private val coverView: ImageView by bindView(R.id.iv_cover)
        private val titleView: TextView by bindView(R.id.tv_title)
        private val scoreView: TextView by bindView(R.id.tv_score)
        private val introView: TextView by bindView(R.id.tv_intro)

        private val authorView: TextView by bindView(R.id.tv_author)
        private val categoryView: TextView by bindView(R.id.tv_category)
        private val wordNumView: TextView by bindView(R.id.tv_wordnum)

        private val recommendContainer: View by bindView(R.id.cl_recommend)
        private val innerRecyclerView: SimpleRecyclerView by bindView(R.id.rv_recommend)
        /**
         * Created once per holder and shared by all grid cells. It reads the novel from the tag
         * that itemProvider sets on each cell.
         */
        private val itemClickListener = View.OnClickListener {
            val bean = (it.tag as SimpleNovelBean)
            //点击推荐书籍
            ARouter.getInstance().build("/bookstore/book_detail")
                .withLong("book_id", bean.id)
                .withSerializable("book_detail", bean)
                .navigation(context)
        }
        private var novels: List<SimpleNovelBean>? = null

        @SuppressLint("SetTextI18n")
        fun bindNovel(bean: SimpleNovelBean) {
            coverView.loadGlide(bean.cover) {
                applyDefaultOptions(context)
            }
            titleView.text = bean.title
            // The score is formatted through the n_score string resource, with the number passed
            // as text.
            scoreView.text = context.getString(R.string.n_score, bean.score.toString())

            if (bean.intro.isNullOrBlank()) {
                // INVISIBLE rather than GONE keeps the intro's space, so the card layout does not
                // shift when a book has no intro.
                introView.visibility = View.INVISIBLE
            } else {
                introView.text = bean.intro
                introView.visibility = View.VISIBLE
            }
            authorView.text = bean.author
            categoryView.text = bean.category
            wordNumView.text = formatWordCount(bean.wordCount)
            //点击整个推荐书籍
            recommendContainer.tag = bean
            recommendContainer.setOnClickListener(this@BookstoreAdapter)

        }


        /**
         * The first novel becomes the featured card and the rest fill a four-column grid. For
         * example, five novels give one featured book and subList(1, 5) with four cells; one novel
         * gives an empty subList.
         */
        override fun bind(position: Int) {
            val novels = bookstoreBean?.recommendsNovel
            if (novels != null && novels.isNotEmpty()) {
                if (novels == this.novels) return
                //第一本设为推荐
                val recommend = novels[0]
                bindNovel(recommend)
                innerRecyclerView.bindList(
                    layout = R.layout.item_index_bookstore_recommend,
                    data = novels.subList(1, novels.size),
                    spanCount = 4,
                    emptyProvider = {
                        it.setBackgroundColorRes(R.id.iv_cover, R.color.colorDefaultLine)
                        it.itemView.isClickable = false
                    },
                    itemProvider = { h, item: SimpleNovelBean, _ ->
                        h.loadImage(R.id.iv_cover, item.cover) {
                            applyDefaultOptions(context)
                        }
                        h.setText(R.id.tv_name, item.title)
                        h.setText(
                            R.id.tv_score,
                            context.getString(R.string.n_score, "${item.score}分")
                        )
                        h.itemView.tag = item
                        h.setOnClickListener(itemClickListener)
                    })
            } else {
                // With no novels the featured card stops reacting to clicks, while its previous
                // content stays on screen.
                recommendContainer.isClickable = false
            }
        }
    }

    inner class RecommendBannerHolder(parent: ViewGroup, viewType: Int) :
        BaseHolder(parent, viewType), OverFlyingLayoutManager.OnItemSelectedListener {

        /**
         * The banner view is cast to its generic type; the type arguments are not checked at
         * runtime.
         */
        @Suppress("UNCHECKED_CAST")
        private val banner: Banner<SimpleNovelBean, RecommendBannerAdapter> =
            findView<View>(R.id.banner) as Banner<SimpleNovelBean, RecommendBannerAdapter>

        private val recyclerView: RecyclerView by bindView(R.id.rv_recommend)
        private val firstRecyclerView: View by bindView(R.id.rv_recommend_first)
        private val viewPager: View by bindView(R.id.view_pager)

        private val moreButton: TextView = findView(R.id.tv_more)
        private val moreIncludeButton: TextView = findView(R.id.tv_more_include)
        private val titleView: TextView = findView(R.id.tv_title)
        private var indicator: Indicator? = null

        /**
         * Created on first access, with this holder registered as the selection listener and the
         * minimum alpha set to 0.
         */
        private val layoutManager by lazy {
            val manager = OverFlyingLayoutManager(0.73f, 0, 0)
            manager.setOnItemSelectedListener(this@RecommendBannerHolder)
            manager.setMinAlpha(0f)
            manager
        }

        override fun bind(position: Int) {
            val novels = bookstoreBean?.recommendsNovel
            if (novels != null) {
                // Compares element by element in order, so a new list instance with equal novels
                // skips the rebuild. While this.novels is null, the other array is null and
                // contentEquals returns false, so the first bind always rebuilds.
                if (!novels.toTypedArray().contentEquals(this.novels?.toTypedArray())) {
                    this.novels = novels
                    // the skin listener is only registered for a newly created indicator
                    val isNewIndicator = this.indicator == null
                    // The indicator is created once per holder and reused for every later data
                    // set.
                    if (isNewIndicator) {
                        this.indicator = RectangleIndicator(context)
                    }
                    // Each data change installs a fresh banner adapter and indicator settings,
                    // then starts autoplay. The margins are 35dp on the right and 10dp at the
                    // bottom, converted to pixels.
                    banner.setAdapter(RecommendBannerAdapter(gender, novels))
                        .setIndicator(indicator!!)
                        .setIndicatorRadius(10)
                        .setIndicatorWidth(15, 15)
                        .setIndicatorHeight(15)
                        .setIndicatorMargins(
                            IndicatorConfig.Margins(0, 0, context.dpToPx(35f).toInt(), context.dpToPx(10f).toInt())
                        )
                        .start()
                    //recommend
                    recyclerView.adapter = createRecommendAdapter(novels)
                    //全书城推荐标题
                    titleView.text = columns.safeGet(0)?.title.toString()
                    moreButton.setOnClickListener {
                        ARouter.getInstance().build("/bookstore/book_by_order_list")
                            .withInt("index", 0)
                            .withInt("gender", gender)
                            .navigation(context)
                    }
                    moreIncludeButton.setOnClickListener {
                        ARouter.getInstance().build("/bookstore/book_by_order_list")
                            .withInt("index", 0)
                            .withInt("gender", gender)
                            .navigation(context)
                    }
                    //手动处理
                    val skin = SkinManager.getInstance().currentSkin
                    // The unselected dot uses a fixed gray and the selected dot uses the current
                    // skin's color at index 5. RecommendBannerSkinListener repeats this whenever
                    // the skin changes.
                    val selectedColorInt = skin.getColor(5)
                    indicator?.indicatorConfig?.setNormalColor(Color.parseColor("#DBDBDB"))
                    indicator?.indicatorConfig?.setSelectedColor(selectedColorInt)
                    // The skin binding is made only for a newly created indicator, so rebinding
                    // with new data does not register another listener on the same view.
                    if (isNewIndicator) {
                        val newIndicator = indicator!!
                        (indicator as View).bindSkin(
                            listeners = listOf(RecommendBannerSkinListener(newIndicator)),
                            immediate = true,
                            installSkin = true
                        )
                    }
                    // Returns early because start() was already called at the end of the builder
                    // chain. Unchanged or null data falls through and only resumes autoplay.
                    return
                }
            }
            banner.start()
        }

        /**
         * Re-selects the current page without animation before stopping autoplay, once data has
         * been bound. Autoplay resumes when bind next runs.
         */
        override fun onDetached(position: Int) {
            if (novels != null) {
                banner.setCurrentItem(banner.currentItem, false)
            }
            banner.stop()
        }

        private var novels: List<SimpleNovelBean>? = null

        private inner class RecommendBannerSkinListener(private val target: Indicator) :
            SkinListener<RectangleIndicator> {
            /**
             * Colors are read from SkinManager's current skin rather than the skin argument. They
             * are applied to the holder's indicator field before the target view redraws.
             */
            override fun onSkinChanged(item: SkinItem?, view: RectangleIndicator?, skin: Skin) {
                //手动处理
                val currentSkin = SkinManager.getInstance().currentSkin
                val selectedColorInt = currentSkin.getColor(5)
                this@RecommendBannerHolder.indicator?.indicatorConfig?.setNormalColor(Color.parseColor("#DBDBDB"))
                this@RecommendBannerHolder.indicator?.indicatorConfig?.setSelectedColor(selectedColorInt)
                (target as View).invalidate()
            }
        }
    }

    /**
     * Shows the store banners with a dot indicator from the layout and reports every page
     * selection to the host through selectBanner.
     */
    inner class BannerHolder(parent: ViewGroup, viewType: Int) :
        BaseHolder(parent, viewType) {
        @Suppress("UNCHECKED_CAST")
        private val banner: Banner<BookstoreBanner, BookstoreBannerAdapter> =
            itemView.findViewById<View>(R.id.banner) as Banner<BookstoreBanner, BookstoreBannerAdapter>
        private val idBg2: View = itemView.findViewById(R.id.id_bg2)
        private val indicator: MyRectangleIndicator =
            itemView.findViewById(R.id.indicator)
        private var banners: List<BookstoreBanner>? = null
        override fun bind(position: Int) {
            val banners = bookstoreBean?.banners
            if (banners != null) {
                // Same change test as the recommendation banner: an equal list in a new instance
                // only resumes autoplay, while a changed list rebuilds the adapter and listeners.
                if (!banners.toTypedArray().contentEquals(this.banners?.toTypedArray())) {
                    this.banners = banners
                    banner.setAdapter(BookstoreBannerAdapter(banners))
                        .setIndicator(indicator, false)
                        .addOnPageChangeListener(object : OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {

                            }

                            override fun onPageSelected(position: Int) {
                                selectBanner(position)
                            }

                            override fun onPageScrollStateChanged(state: Int) {

                            }

                        })
                        .start()

                    // Reports the first banner right away, because no page-selected callback fires
                    // for the page shown at start.
                    selectBanner(0)
                    // Registers a SkinItem whose listener recolors the selected dot, each time the
                    // banner list is rebuilt.
                    SkinManager.getInstance().register(
                        SkinItem.create(
                            indicator, null,
                            listOf(
                                BannerIndicatorSkinListener(
                                    indicator
                                )
                            ), true
                        )
                    )
                    return
                }
            }
            banner.start()
        }

        /**
         * Looks the banner up in the bean's current list, not in the stored copy. For example,
         * position 2 passes banners[2].name through nonNullString to classifyJumper; an empty or
         * null list reports nothing.
         */
        fun selectBanner(position: Int) {
            val banners = bookstoreBean?.banners
            if (banners != null && banners.isNotEmpty()) {
                val selected = banners[position]
                classifyJumper(nonNullString(selected.name))
            }
        }


        /**
         * Same detach handling as the recommendation banner: it pins the current page only after
         * data has been bound, then stops autoplay.
         */
        override fun onDetached(position: Int) {
            if (banners != null) {
                banner.setCurrentItem(banner.currentItem, false)
            }
            banner.stop()
        }

        private inner class BannerIndicatorSkinListener(private val indicator: MyRectangleIndicator) :
            SkinListener<MyRectangleIndicator> {
            override fun onSkinChanged(item: SkinItem?, view: MyRectangleIndicator?, skin: Skin) {
                val indicatorConfig = this.indicator.indicatorConfig
                // Both branches pick the skin's color at index 5, so dark and light skins give the
                // same selected-dot color.
                val selectColor = if (skin.isDark()) {
                    skin.getColor(5)
                } else {
                    skin.getColor(5)
                }
                indicatorConfig.setSelectedColor(selectColor)
                this.indicator.invalidate()
            }

        }
    }

    inner class TitleWithMoreHolder(parent: ViewGroup, viewType: Int) :
        BaseHolder(parent, viewType) {
        private val titleView: TextView = findView(R.id.tv_title)
        private val moreView: TextView = findView(R.id.tv_more)

        private val iconView: ImageView = findView(R.id.iv_index_bookstore_child_title_with_more1)

        /**
         * Starts at -1 so that the first bind always runs. It is set only once a title is found,
         * so binds keep retrying until the columns load.
         */
        private var lastPosition = -1
        override fun bind(position: Int) {
            // Rebinding the same position is skipped once its column title (loaded with the store
            // columns) has been shown, since icon, title and click target depend only on position.
            if (lastPosition != position) {
                // Copies the getter's result once, so the icon, title and click below all use the
                // same column list.
                val columns = columns
                // Maps row positions to a column index: 0→0, 1→1, 3→2, 6→3, and any other position
                // to 0. For example, the row at position 3 shows icon 3, takes the title from
                // columns[2] and opens the list with index 2.
                val index = when (position) {
                    0 -> 0
                    1 -> 1
                    3 -> 2
                    6 -> 3
                    else -> 0
                }
                val iconResId = when (index) {
                    0 -> R.drawable.ic_index_bookstore_child_title_with_more1
                    1 -> R.drawable.ic_index_bookstore_child_title_with_more2
                    2 -> R.drawable.ic_index_bookstore_child_title_with_more3
                    3 -> R.drawable.ic_index_bookstore_child_title_with_more4
                    else -> -1
                }
                iconView.setImageResource(iconResId)
                val title = columns.safeGet(index)?.title
                titleView.text = title.toString()
                moreView.setOnClickListener {
                    //查看更多
                    ARouter.getInstance().build("/bookstore/book_by_order_list")
                        .withInt("index", index)
                        .withInt("gender", gender)
                        .navigation(context)
                }
                if (title != null) lastPosition = position
            }
        }

    }
}
