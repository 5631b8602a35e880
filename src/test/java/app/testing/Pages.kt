package app.testing

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules.index.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pages outside the program: a test routes a path to one ([routeTo]) and reads the request ([nextStarted]). */
class BookDetailPage : Activity()
/**
 * These pages have no layout or logic: a test only checks that a request names one, e.g.
 * ReaderPage for "/reader/detail", whose route group is "reader".
 */
class ReaderPage : Activity()
class CommentListPage : Activity()
/**
 * LoginPage is the target of "/user/login", which the login prompt requests.
 */
class LoginPage : Activity()
class SearchPage : Activity()
class InvitedUserListPage : Activity()

/** Routes each path to its page (one route group each: ARouter takes a group of one name only). */
fun routeTo(vararg routes: Pair<String, Class<out Activity>>) = routes.forEach { (path, page) ->
    ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(RouteType.ACTIVITY, page, path, path.split("/")[1], -1, 0) }
}

/** The next page request (started activity) of the running application, or null. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The start: App, then MainActivity showing the bookstore home. */
fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
