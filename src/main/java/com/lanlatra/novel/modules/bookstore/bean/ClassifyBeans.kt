package com.lanlatra.novel.modules.bookstore.bean

import android.os.Parcel
import android.os.Parcelable

/** A category of one gender (the server's category: id, gender, name, cover); routes carry it as a Parcelable. */
data class CategoryTag(val id: Long = 0, val gender: Int = 0, val name: String? = null, val cover: String? = null) : Parcelable {

    /**
     * Written in the order createFromParcel reads: id, gender, name, cover; both sides change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(gender)
        dest.writeString(name)
        dest.writeString(cover)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryTag> {
            // Reads in writeToParcel's order; a mismatch garbles every field after it.
            override fun createFromParcel(p: Parcel) = CategoryTag(p.readLong(), p.readInt(), p.readString(), p.readString())

            override fun newArray(size: Int) = arrayOfNulls<CategoryTag>(size)
        }
    }
}

/** A heat tag (the server's tag: id, title, image); name and cover are the names the tag lists read. */
data class IndexBookStoreHeatTag(val id: Long = 0, val title: String? = null, val image: String? = null) {
    /**
     * Getters without fields, so Gson neither fills nor writes them.
     */
    val name: String? get() = title
    val cover: String? get() = image
}

/** A classify menu or ranking menu: its order picks the books (null = the categories, "theme" = the heat tags). */
data class BookStoreClassifyMenu(val name: String? = null, val order: String? = null, val id: String? = null) {
    val title: String? get() = name
}

/** The classify data of one gender; isSuccess tells whether it came from a successful answer. */
class BookStoreClassifyData(
    val categoryTags: List<CategoryTag> = emptyList(),
    val rankingMenus: List<BookStoreClassifyMenu> = emptyList(),
    val bookTags: List<IndexBookStoreHeatTag> = emptyList()
) {
    /**
     * Gson skips transient fields, so it is false after parsing until NovelPresenterImpl sets it.
     */
    @Transient
    var isSuccess = false
}
