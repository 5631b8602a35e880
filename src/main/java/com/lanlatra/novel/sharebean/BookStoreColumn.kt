package com.lanlatra.novel.sharebean

import app.basic.global.Global

/**
 * The bookstore's titled columns of both genders, as the server answers them; the index tab keeps
 * the loaded value in [Global].
 */
class BookStoreColumn(val male: List<Column>? = null, val female: List<Column>? = null) {

    /** One titled column; [type] is the order of its books. */
    class Column(val title: String? = null, val type: String? = null)

    /**
     * Any gender but 2, 0 included, gets the male columns; a missing side is empty, never null.
     */
    companion object {

        /** The loaded columns of [gender] (2 = female, else male); empty before they are loaded. */
        @JvmStatic
        fun getColumns(gender: Int): List<Column> =
            Global.getInstance().getJavaClass(BookStoreColumn::class.java)
                ?.let { if (gender == 2) it.female else it.male }
                .orEmpty()

        @JvmStatic
        fun getColumn(gender: Int): List<Column> = getColumns(gender)
    }
}
