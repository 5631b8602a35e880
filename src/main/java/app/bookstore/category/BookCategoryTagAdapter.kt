/*
 * Shows a grid of category tags of three bean types, picking a layout per type and calling back
 * with the tapped item. BookStoreClassifyMenu rows also show built-in cover drawables and a
 * selected state, kept in selectedState through the selectItem and isItemSelected extensions. A
 * shared click listener reads the item and its position from the view tags set during binding.
 */
package app.bookstore.category

import android.util.Log
import android.view.View
import app.common.adapter.BaseRecyclerAdapter
import app.common.adapter.BaseViewHolder
import app.basic.util.applyCoverOptions
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules.bookstore.bean.IndexBookStoreHeatTag
import com.lanlatra.novel.modules_bookstore.R

class BookCategoryTagAdapter(
    private val onTagClick: (Any) -> Unit
) : BaseRecyclerAdapter<Any>() {

    /**
     * The layout id doubles as the view type, so CategoryTag and IndexBookStoreHeatTag share one
     * view type and every other item gets the plain tag layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is CategoryTag -> {
                R.layout.item_book_category_tag2
            }
            item is IndexBookStoreHeatTag -> {
                R.layout.item_book_category_tag2
            }
            else -> R.layout.item_book_category_tag
        }
    }

    /**
     * Keyed by strings of the position, a dot and the item's toString; entries are only ever
     * marked unselected, never removed.
     */
    val selectedState: MutableMap<Any, SelectedState> = mutableMapOf()

    data class SelectedState(var isSelected: Boolean)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setTag(getItem(position))
        // A view id is used as the tag key, so the click listener can read the position back
        // alongside the item tag.
        holder.itemView.setTag(R.id.tv_tag_name, position)
        holder.setOnClickListener(tagClickListener)
        val item = getItem(position)
        when (item) {
            is CategoryTag -> {
                holder.loadImage(R.id.iv_cover, item.cover) {
                    applyCoverOptions(context)
                }
                holder.setText(R.id.tv_category_name, item.name)
            }
            is IndexBookStoreHeatTag -> {
                holder.loadImage(R.id.iv_cover, item.cover) {
                    applyCoverOptions(context)
                }
                holder.setText(R.id.tv_category_name, item.name)
            }
            is BookStoreClassifyMenu -> {
                // Gender 0 or 1 uses the male covers and any other value uses the girl
                // covers; position indexes an array of seven, so more than seven menu items would
                // throw.
                if (gender == 1 || gender == 0) {
                    holder.loadImage(R.id.iv_cover, maleCoverRes[position]) {
                        applyCoverOptions(context)
                    }
                } else {
                    holder.loadImage(R.id.iv_cover, girlCoverRes[position]) {
                        applyCoverOptions(context)
                    }
                }

                holder.setText(R.id.tv_category_name, item.name)
                // If no entry is selected yet, this call marks this row selected and invokes
                // onTagClick, so the first menu row bound becomes the default choice without a
                // tap.
                holder.itemView.isSelected = isItemSelected(position, item) {
                    onTagClick.invoke(item)
                }
                Log.d("component",holder.itemView.isSelected.toString())
            }
        }
    }

    private val tagClickListener = View.OnClickListener {
        // The callback runs before the null check, and the selection changes only when both the
        // item tag and an Int position tag are present.
        onTagClick.invoke(it.tag)
        val item = it.tag ?: return@OnClickListener
        val position = it.getTag(R.id.tv_tag_name) as? Int ?: return@OnClickListener
        selectItem(position, item, true)
    }

    /**
     * Read only during binding, so a change shows after the rows are bound again.
     */
    var gender: Int = 0

    private val maleCoverRes: IntArray = intArrayOf(R.drawable.bg_classify_popularity_male_2,
        R.drawable.bg_classify_new_male_2,R.drawable.bg_classify_reco_male_2,
        R.drawable.bg_classify_collect_male_2, R.drawable.bg_classify_praise_male_2,
        R.drawable.bg_classify_hotsearch_male_2,R.drawable.bg_classify_finish_male_2)

    private val girlCoverRes: IntArray = intArrayOf(R.drawable.bg_classify_popularity_girl_2,
        R.drawable.bg_classify_new_girl_2, R.drawable.bg_classify_reco_girl_2,
        R.drawable.bg_classify_collect_girl_2, R.drawable.bg_classify_praise_girl_2,
        R.drawable.bg_classify_hotsearch_girl_2, R.drawable.bg_classify_finish_girl_2)
}
