/*
 * Helpers on BookStoreClassifyFragment that fill parts of its screen. replaceFragment shows a
 * ranking for a chosen menu inside the rank content container. extHeat fills the two featured
 * heat-tag slots, and tapping a slot opens the tag book list route.
 */
package app.bookstore.classify

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import app.basic.util.applyDefaultOptions
import app.basic.util.loadImage
import bookdetail.ui.RankingFragment
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.lanlatra.novel.modules.bookstore.bean.IndexBookStoreHeatTag
import com.lanlatra.novel.modules_bookstore.R

/**
 * Builds a new RankingFragment on each call and replaces whatever rv_rank_content held, so only
 * the latest chosen menu's ranking stays on screen; commit() schedules the change rather than
 * running it at once.
 */
fun BookStoreClassifyFragment.replaceFragment(menu: BookStoreClassifyMenu) {
    childFragmentManager.beginTransaction()
        .replace(
            R.id.rv_rank_content,
            RankingFragment().apply {
                arguments = Bundle().apply {
                    putInt("gender", this@replaceFragment.gender)
                    putString("order", menu.order)
                    putString("title", menu.title)
                }
            }
        ).commit()
}

fun BookStoreClassifyFragment.extHeat(tags: List<IndexBookStoreHeatTag>) {
    // Picks two random tags, so the two featured slots can change on every load. A slot with no
    // tag left for it keeps its current content.
    val data =  tags.shuffled().take(2)
    data.getOrNull(0)?.apply {
        tempClassify1Text.text = title.toString()
        tempClassify1Image.loadImage(image) { applyDefaultOptions(this@extHeat.context) }
    }?.apply {
        setClickListener(R.id.classify_temp_hot1, View.OnClickListener {
            ARouter.getInstance().build("/bookstore/tag_book_list")
                .withString("title", title)
                .withLong("tag_id", id)
                .navigation(context)
        })
    }

    data.getOrNull(1)?.apply {
        tempClassify2Text.text = title.toString()
        tempClassify2Image.loadImage(image) { applyDefaultOptions(this@extHeat.context) }
    }?.apply {
        setClickListener(R.id.classify_temp_hot2, View.OnClickListener {
            ARouter.getInstance().build("/bookstore/tag_book_list")
                .withString("title", title)
                .withLong("tag_id", id)
                .navigation(context)
        })
    }
}
