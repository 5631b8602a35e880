package app.basic.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.basic.util.simpleLazy
import com.lanlatra.basic.mvp.PresenterProviders

/**
 * The program's one base fragment. Built with a layout id, or with 0 when the fragment builds its
 * view in createContentView. Once the view exists: initView(), then onViewCreated(), then
 * startLoading() (at the first onResume instead when useLazyLoad() is true); stopLoading() when
 * the view goes. The presenters named by its BindPresenter annotation deliver their results to
 * createPresenter()'s object, else provideViewModel()'s, else the fragment.
 */
open class BaseFragment(@LayoutRes private val layoutId: Int = 0) : Fragment() {

    /**
     * Created at the first read, on that thread, and kept for the fragment's life.
     */
    internal val presenterProviders by simpleLazy { PresenterProviders(this) }

    private var viewCreated = false

    private var loading = false

    /**
     * Inflated without attaching; the fragment manager adds the view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        if (layoutId != 0) inflater.inflate(layoutId, container, false)
        else createContentView(inflater, container, savedInstanceState)

    /** The view of a fragment built with layout id 0. */
    open fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        throw IllegalStateException("${javaClass.name} has no layout id and no createContentView")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before viewCreated is set, so isViewCreated() still returns false inside
        // initView().
        initView()
        viewCreated = true
        onViewCreated()
        // Eager fragments load right away. Lazy ones wait for onResume, which also runs after the
        // view is created.
        if (!useLazyLoad()) startLoadingOnce()
    }

    override fun onResume() {
        super.onResume()
        // Only a resume after the view exists loads. Later resumes do nothing, because loading
        // stays true.
        if (useLazyLoad() && viewCreated) startLoadingOnce()
    }

    /**
     * The loading flag makes startLoading() run at most once per view, however many resumes
     * follow.
     */
    private fun startLoadingOnce() {
        if (!loading) {
            loading = true
            startLoading()
        }
    }

    override fun onDestroyView() {
        // stopLoading() runs only for a load that started. The flags reset so a recreated view
        // loads again.
        if (loading) stopLoading()
        loading = false
        viewCreated = false
        super.onDestroyView()
    }

    @Deprecated("FragmentManager's attach listener calls it for each child fragment")
    override fun onAttachFragment(childFragment: Fragment) {
        // Only BaseFragment children are passed on; other children are ignored.
        if (childFragment is BaseFragment) onFragmentAttached(childFragment)
    }

    open fun initView() {}

    open fun onViewCreated() {}

    open fun startLoading() {}

    open fun stopLoading() {}

    open fun useLazyLoad(): Boolean = false

    open fun createPresenter(): Any? = null

    open fun provideViewModel(): Any? = null

    /** A child fragment that is a BaseFragment has been attached to this one. */
    open fun onFragmentAttached(fragment: BaseFragment) {}

    /** True from initView() until the view is destroyed. */
    fun isViewCreated(): Boolean = viewCreated

    fun contentView(): View = requireView()

    fun attachedActivity(): Activity? = activity

    fun setClickListener(@IdRes id: Int, listener: View.OnClickListener?) {
        requireView().findViewById<View>(id).setOnClickListener(listener)
    }
}

/** A base fragment on the skin system; isNightMode() tells whether the night skin is in use. */
open class BaseSkinFragment(@LayoutRes layoutId: Int = 0) : BaseFragment(layoutId) {

    open fun isNightMode(): Boolean = false
}

/** A base fragment whose screen reaches under the status bar; it offsets its own top view. */
open class BaseStatusFragment(@LayoutRes layoutId: Int = 0) : BaseFragment(layoutId)
