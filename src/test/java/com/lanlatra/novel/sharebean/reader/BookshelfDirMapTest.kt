/*
 * Checks the bookshelf groups of BookshelfDirMap as they come back from a fresh load(), so every
 * assertion also covers what was stored.
 */
package com.lanlatra.novel.sharebean.reader

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BookshelfDirMapTest {

    private fun titles() = BookshelfDirMap.load().getDirsList().map { it.title }

    @Test
    fun groupsAreCreatedRenamedRemovedAndPersisted() {
        val map = BookshelfDirMap.load()
        map.createDir("玄幻", "1,2")
        map.createDir("都市", null)
        map.createDir("言情", "5")
        map.insertToDir("玄幻", "2,3")
        map.rename("玄幻", "修仙")
        // Renaming moves the group to the end of the list: the groups were created as 玄幻, 都市, 言情.
        assertEquals(listOf("都市", "言情", "修仙"), titles())
        // Inserting "2,3" into a group that holds "1,2" keeps key 2 only once, in order.
        assertEquals(listOf("1", "2", "3"), BookshelfDirMap.load().getDir("修仙")!!.keys)

        val loaded = BookshelfDirMap.load()
        loaded.remove("都市")
        assertEquals(listOf("言情", "修仙"), titles())
    }

    @Test
    fun duplicateTitleShowsToastAndSavesNothing() {
        val map = BookshelfDirMap.load()
        map.createDir("玄幻", "1")
        // A second create with a title that already exists shows a toast and stores nothing.
        map.createDir("玄幻", "2")
        assertEquals("分组已经存在", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1"), BookshelfDirMap.load().getDir("玄幻")!!.keys)
        // renaming onto a title that another group holds changes neither group
        map.createDir("都市", "3")
        map.rename("都市", "玄幻")
        assertEquals(listOf("玄幻", "都市"), titles())
        assertEquals(listOf("1"), BookshelfDirMap.load().getDir("玄幻")!!.keys)
    }
}
