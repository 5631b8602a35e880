/*
 * Shows chapter titles in a list and reports row taps to the constructor callback with the tapped
 * position and this adapter. The shared click listener reads the position back from the holder tag
 * set in bindChapter. While editable is on, binding goes to the base adapter and getExtraHeight
 * gives 50 instead of 0.
 */
package app.bookstore.category

import android.view.View
import app.common.adapter.BaseRecyclerAdapter
import app.common.adapter.BaseViewHolder
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleChapterBean

class ChapterCatalogAdapter(private val itemClickListener: (position: Int, adapter: ChapterCatalogAdapter) -> Unit) : BaseRecyclerAdapter<SimpleChapterBean>() {
    private val chapterClickListener  = View.OnClickListener {
        val position = it.tag as Int
        itemClickListener(position, this)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (editable) super.onBindViewHolder(holder, position)
        else bindChapter(holder, position)
    }

    fun bindChapter(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        holder.setText(R.id.tv_title, item.getTitle())
        // The tag holds the bound position, which chapterClickListener casts back to Int.
        holder.setTag(position)
        holder.setOnClickListener(chapterClickListener)
    }

    fun getExtraHeight(): Long {
        return if (editable) 50 else 0
    }

    override fun getItemLayout(position: Int): Int {
        return R.layout.item_bookdetail_catelog
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    private var editable = false
}
