/*
 * Stores an OSSUrlBean parsed from JSON as both the saved list and the current address, then reads
 * it back.
 */
package com.lanlatra.repository.bean

import com.common.core.util.GsonUtils
import com.storage.kv.core.local.impl.KvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class OSSUrlBeanTest {

    private val bean = GsonUtils.fromJson(
        """{"apiDomain":"http://api","cacheDomain":"http://cache","shareDownUrl":"http://share","staticDomain":"http://static"}""",
        OSSUrlBean::class.java
    )!!

    @Test
    fun savedAddressesComeBack() {
        OSSUrlBean.saveList(listOf(bean))
        OSSUrlBean.saveCurrent(bean)
        val current = OSSUrlBean.getCurrent()!!
        assertEquals(
            listOf("http://api", "http://cache", "http://share", "http://static"),
            listOf(current.getApiDomain(), current.getCacheDomain(), current.getShareDownUrl(), current.getStaticDomain())
        )
        // The list is stored in KvStore under KEY_LIST as a JSON array of beans.
        val list = GsonUtils.fromJson(KvStore.instance.get(OSSUrlBean.KEY_LIST), Array<OSSUrlBean>::class.java)!!
        assertEquals("http://api", list.single().getApiDomain())
    }

    @Test
    fun savingNullClearsTheStoredAddresses() {
        OSSUrlBean.saveList(listOf(bean))
        OSSUrlBean.saveCurrent(bean)
        // Saving null for the list and for the current address removes both stored values, so
        // getCurrent answers null.
        OSSUrlBean.saveList(null)
        OSSUrlBean.saveCurrent(null)
        assertNull(OSSUrlBean.getCurrent())
        assertNull(KvStore.instance.get(OSSUrlBean.KEY_LIST))
    }
}
