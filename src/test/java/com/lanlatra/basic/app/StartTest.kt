/*
 * Checks the application start: Robolectric creates the application as App, and App.getApp returns
 * that same instance. After App's setup, ARouter resolves its built-in autowired service, and
 * startMain produces a MainActivity whose layout contains the main container.
 */
package com.lanlatra.basic.app

import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.alibaba.android.arouter.launcher.ARouter
import app.testing.startMain
import com.lanlatra.basic.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartTest {

    @Test
    fun mainActivityStartsThroughApp() {
        // The cast fails if the application Robolectric creates is not an App.
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app, App.getApp())
        // ARouter is set up by App: its own services resolve
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation())
        val activity = startMain()
        assertNotNull(activity.findViewById<ViewGroup>(R.id.fl_main_container))
    }
}
