/*
 * Binds SimpleNovelBean items to recommendation banner cards. Each card has a background color, a
 * cover, its texts, a star rating and the title of the gender's first bookstore column. The color
 * palette is read from resources on the first bind and kept in a field for later binds, and cards
 * cycle through it by position. Taps go to the book detail screen through the listener, which
 * reads the bean back from the view tag.
 */
package app.bookstore.index.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.adapter.BaseViewHolder
import app.basic.util.formatWordCount
import app.basic.util.simpleLazy
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.widget.Star
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.BookStoreColumn
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.youth.banner.adapter.BannerAdapter

class RecommendBannerAdapter(private val gender: Int,
                             list: List<SimpleNovelBean>
)
    : BannerAdapter<SimpleNovelBean, BaseViewHolder>(list) {

    /**
     * Null until the first onBindView fills it from the gender's color array.
     */
    private var colors: MutableList<Int>? = null

    private val columnTitleLazy = simpleLazy {
        // Takes the first column for this gender, so getColumn must return at least one column.
        BookStoreColumn.getColumn(gender)[0].title
    }

    override fun onBindView(
        holder: BaseViewHolder,
        data: SimpleNovelBean,
        position: Int,
        size: Int
    ) {
        holder.itemView.context.let { context ->
            val colors = colors ?: let {
                val typedArray = context.resources
                    .obtainTypedArray(
                        if (gender == 2)
                            R.array.bookstore_recommend_banner_bg_colors_girl
                        else R.array.bookstore_recommend_banner_bg_colors_boys
                    )

                val colors = ArrayList<Int>()
                for (i in 0 until typedArray.length()) {
                    // An undefined entry yields 0.
                    colors.add(typedArray.getColor(i, 0))
                }
                this.colors = colors
                // The typed array is recycled only after every color has been copied out.
                typedArray.recycle()
                return@let colors
            }

            // With five colors, position 7 uses colors[2], so the palette repeats along the
            // banner.
            val colorPos = position % colors.size
            holder.itemView.setBackgroundColor(colors[colorPos])
            holder.loadImage(R.id.iv_cover, data.cover)
            holder.setText(R.id.tv_title, data.title)
            holder.setText(R.id.tv_intro, data.intro)
            holder.setText(R.id.tv_score, context.getString(R.string.n_score, data.score.toString()))
            holder.setText(R.id.tv_column_title, columnTitle)
            holder.setText(R.id.tv_author, data.author)
            holder.setText(R.id.tv_category, data.category)
            holder.setText(R.id.tv_wordnum, formatWordCount(data.wordNum))
            holder.getView<Star>(R.id.starView).setMark(data.score)
            holder.setTag(data)
            holder.setOnClickListener(clickListener)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_index_bookstore_recommend_banner, parent, false)
        return BaseViewHolder(v)
    }

    private val clickListener: View.OnClickListener = BookDetailClickListener

    /**
     * Delegates to columnTitleLazy. That property is declared earlier, so it is already
     * initialized when this delegate is set up.
     */
    val columnTitle: String? by columnTitleLazy

    object BookDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val novelBean = v.tag as SimpleNovelBean
            ARouter.getInstance().build("/bookstore/book_detail")
                .withLong("book_id", novelBean.bookId)
                .withSerializable("book_detail", novelBean)
                .navigation(v.context)
        }
    }
}
