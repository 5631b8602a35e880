/*
 * Stacks two text views vertically in a fixed order, intro first and main role below it.
 */
package com.lanlatra.novel.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlatra.basic.R

/** A book's intro and below it its main role, hidden when there is none. */
class NewBookIntroView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val introView = TextView(context)

    private val mainRoleView = TextView(context)

    init {
        orientation = VERTICAL
        addView(introView)
        addView(mainRoleView)
    }

    fun setIntro(intro: String?) {
        introView.text = intro
    }

    fun setMainRole(mainRole: String?) {
        // The text is formatted even for null or empty input; only the visibility line hides it,
        // so a later non-empty call shows it again.
        mainRoleView.text = context.getString(R.string.main_role, mainRole)
        mainRoleView.visibility = if (mainRole.isNullOrEmpty()) GONE else VISIBLE
    }
}
