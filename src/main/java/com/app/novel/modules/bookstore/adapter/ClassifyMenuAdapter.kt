package com.app.novel.modules.bookstore.adapter

import app.common.adapter.BaseRecyclerAdapter
import app.common.adapter.BaseViewHolder
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.lanlatra.novel.modules_bookstore.R

/** The classify page's menus: one is selected (the first at the start); a tap selects a menu and calls onMenuClick. */
class ClassifyMenuAdapter(private val onMenuClick: (BookStoreClassifyMenu) -> Unit) : BaseRecyclerAdapter<BookStoreClassifyMenu>() {

    /**
     * Index into items; stays where it is when the list changes.
     */
    private var selected = 0

    override fun getItemLayout(position: Int) = R.layout.item_book_classify_ranking

    override fun onBindItem(holder: BaseViewHolder, position: Int, item: BookStoreClassifyMenu) {
        holder.setText(R.id.tv_name, item.name)
        holder.itemView.isSelected = position == selected
        // Selects by name, so with duplicate names the first one wins.
        holder.setOnClickListener { select(item.name) }
    }

    /** Selects the menu with this name, as a tap does; an unknown name selects nothing. */
    fun select(menu: String?) {
        val index = items.indexOfFirst { it.name == menu }
        if (index < 0) return
        selected = index
        // Rebinds so the old and new rows update their selected state.
        refresh()
        // Called even when the menu was already selected.
        onMenuClick(items[index])
    }
}
