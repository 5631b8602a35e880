package com.lanlatra.basic.mvp

import app.basic.mvp.BindPresenter
import app.basic.ui.BaseFragment
import app.basic.util.simpleLazy

/**
 * The presenters a BaseFragment's BindPresenter annotation names, made at the first lookup.
 */
class PresenterProviders internal constructor(private val fragment: BaseFragment) {

    /** What the presenters deliver to, through the view interface it implements. */
    val target: Any by simpleLazy {
        // Presenter first, then view model, then the fragment itself.
        fragment.createPresenter() ?: fragment.provideViewModel() ?: fragment
    }

    private val presenters: List<Any> by simpleLazy {
        // Made in the annotation's order, which get(index) follows; no annotation gives no
        // presenters.
        fragment.javaClass.getAnnotation(BindPresenter::class.java)?.value?.map { create(it.java) }.orEmpty()
    }

    private fun create(cls: Class<*>): Any {
        // A public one-argument constructor taking this fragment wins; otherwise the no-arg
        // constructor, and a class with neither throws.
        val constructor = cls.constructors.firstOrNull {
            it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(fragment)
        }
        return constructor?.newInstance(fragment) ?: cls.getDeclaredConstructor().newInstance()
    }

    fun get(index: Int): Any = presenters[index]

    /**
     * Throws NoSuchElementException when no presenter has that type.
     */
    fun <P> get(cls: Class<P>): P = cls.cast(presenters.first { cls.isInstance(it) })

    companion object {
        @JvmStatic
        fun of(fragment: BaseFragment): PresenterProviders = fragment.presenterProviders
    }
}
