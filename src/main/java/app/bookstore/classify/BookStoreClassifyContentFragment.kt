/*
 * A fragment for a classify screen with category, ranking and heat-tag lists plus classify and
 * rank panels, whose loading is driven by a BookStoreClassifyPresenter2. newInstance stores the
 * gender shifted up by one, and rankingPresenter reads it back. createPresenter, startLoading and
 * stopLoading all hand off to that one presenter instance.
 */
package app.bookstore.classify

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.basic.mvp.BindPresenter as CreatePresenter
import app.basic.ui.BaseFragment
import app.basic.util.simpleLazy as lazyInit
import com.app.novel.modules.bookstore.mvp.NovelPresenter
import com.app.novel.modules.bookstore.mvp.NovelPresenterImpl
import com.lanlatra.basic.mvp.PresenterProviders
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.modules_bookstore.R
import app.view.bindView

@CreatePresenter(NovelPresenterImpl::class)
class BookStoreClassifyContentFragment : BaseFragment(R.layout.fragment_bookstore_classify2) {

    /**
     * Takes the first presenter that PresenterProviders holds for this fragment and casts it to
     * NovelPresenter; the cast throws if that entry is of another type.
     */
    val presenter: NovelPresenter by lazyInit {
        PresenterProviders.of(this).get(0) as NovelPresenter
    }


    val statusLayout: StatusLayout by bindView(R.id.sl)

    val categoryList: RecyclerView by bindView(R.id.rv_category)

    val rankingList: RecyclerView by bindView(R.id.rv_ranking)

    val heatTagList: RecyclerView by bindView(R.id.rv_heat_tag)

    val classifyContentFrame: ViewGroup by bindView(R.id.fl_bookstore_classify_content_classify)

    val rankContentFrame: ViewGroup by bindView(R.id.fl_bookstore_classify_content_rank)

    val classifyContentLayout: ViewGroup by bindView(R.id.ll_bookstore_classify_content_classify)

    val rankContentLayout: ViewGroup by bindView(R.id.ll_bookstore_classify_content_rank)

    val rankingContentList: RecyclerView by bindView(R.id.rv_ranking_content)

    val rankingStatusLayout: StatusLayout by lazyInit {
        StatusLayout.createDefaultStatusLayout(rankingContentList)
    }

    /**
     * Lazy, so createPresenter, startLoading and stopLoading share one instance. A missing
     * arguments bundle also yields null here, so in both cases the presenter gets a null gender.
     */
    val rankingPresenter: BookStoreClassifyPresenter2 by lazyInit {
        val gender = arguments?.getInt("gender", -1)
        // -1 marks a missing gender argument
        BookStoreClassifyPresenter2(
            this,
            gender?.takeIf { it != -1 }
        )
    }

    override fun createPresenter(): Any {
        return rankingPresenter
    }

    override fun startLoading() {
        rankingPresenter.startLoading()
    }

    override fun stopLoading() {
        rankingPresenter.stopLoading()
    }

    override fun onFragmentAttached(fragment: BaseFragment) {
    }

    companion object {

        fun newInstance(gender: Int): Fragment {
            return BookStoreClassifyContentFragment().apply {
                arguments = Bundle().apply {
                    // Adds one to the given gender, so newInstance(0) stores 1 and newInstance(1)
                    // stores 2; newInstance(-2) would store -1, which rankingPresenter then reads
                    // as no gender.
                    putInt("gender", gender + 1)
                }
            }
        }
    }

}
