package com.lanlatra.basic.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.basic.presenter.BasePresenter
import com.hwangjr.rxbus.Bus
import java.util.Collections
import java.util.WeakHashMap

/**
 * Weak keys, so this set alone keeps no target alive.
 */
private val registered = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

/**
 * Registers target's subscribers until its lifecycle (a presenter's: its host's) is destroyed; a
 * target that is registered already stays as it is.
 */
fun Bus.registerWithLifecycle(target: Any) {
    if (!registered.add(target)) return
    // A target with no LifecycleOwner to follow stays registered and in the set, so later calls
    // still skip it.
    register(target)
    ((if (target is BasePresenter<*>) target.view else target) as? LifecycleOwner)?.lifecycle?.addObserver(
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && registered.remove(target)) unregister(target)
        })
}
