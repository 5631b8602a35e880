package app.basic.presenter

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * The program's one presenter base, on its host (`view`, also `fragment` and `host()`): a
 * fragment, an activity or a view. It is a Context on the host's context (a fragment's from the
 * first read of `context`, once it is attached). startLoading() runs initViews() then loadData().
 */
open class BasePresenter<T : Any>(val view: T) : ContextWrapper(view as? Context) {

    val fragment: T get() = view

    fun host(): T = view

    /**
     * A fragment host gives ContextWrapper a null base, so baseContext stays null until this read
     * attaches one. Before the fragment is attached, requireContext() throws.
     */
    val context: Context
        get() = baseContext ?: when (view) {
            is Fragment -> view.requireContext()
            is View -> view.context
            else -> throw IllegalStateException("no context for ${view.javaClass.name}")
        }.also { attachBaseContext(it) }

    open fun bindView() {}

    open fun initViews() {}

    open fun loadData() {}

    /**
     * initViews() always runs before loadData().
     */
    open fun startLoading() {
        initViews()
        loadData()
    }

    open fun stopLoading() {}

    /** Sets the click listener of the host's view with this id. */
    fun bindClick(@IdRes id: Int, listener: View.OnClickListener?) {
        // Anything other than an activity or fragment must be a View. A fragment needs its view
        // created, and an id not found throws NullPointerException.
        when (view) {
            is Activity -> view.findViewById<View>(id)
            is Fragment -> view.requireView().findViewById(id)
            else -> (view as View).findViewById(id)
        }.setOnClickListener(listener)
    }
}
