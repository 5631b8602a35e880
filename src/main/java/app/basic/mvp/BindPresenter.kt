package app.basic.mvp

import app.basic.ui.BaseFragment
import app.basic.util.simpleLazy
import com.lanlatra.basic.mvp.PresenterProviders
import kotlin.reflect.KClass

/**
 * The presenter classes of a BaseFragment. Each is built with the fragment (a constructor taking
 * it, else none) and delivers its results to PresenterProviders.target.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BindPresenter(vararg val value: KClass<*>)

fun BaseFragment.bindPresenter(): PresenterProviders = PresenterProviders.of(this)

/** The fragment's presenter at index, or (no index) the first that is a P. */
inline fun <reified P : Any> BaseFragment.presenter(index: Int = -1): Lazy<P> = simpleLazy {
    /**
     * Resolved at the first read of the lazy, not when the property is declared.
     */
    val providers = PresenterProviders.of(this)
    /**
     * A negative index means lookup by type. A stored presenter of another type fails the cast at
     * the first read.
     */
    if (index >= 0) providers.get(index) as P else providers.get(P::class.java)
}
