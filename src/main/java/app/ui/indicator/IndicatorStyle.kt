package app.ui.indicator

import lib.skin.core.Skin
import lib.skin.core.SkinApplicator
import lib.skin.core.SkinHolder
import lib.skin.core.bindSkin
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** In adjust mode the titles share the navigator's width; the skins apply now and at each skin switch. */
fun CommonNavigator.applyStyle(skins: List<SkinApplicator<in CommonNavigator>>, adjustMode: Boolean) {
    // Set before binding so the first skin applied sees the final mode.
    isAdjustMode = adjustMode
    bindSkin(applicators = skins, immediate = true)
}

/** Rebuilds the navigator's titles, which take their colours from the current skin. */
class IndicatorSkin : SkinApplicator<CommonNavigator> {
    override fun applySkin(holder: SkinHolder?, navigator: CommonNavigator, skin: Skin?) {
        // Rebuilding re-runs each title's getTitleView, where colours are read from the current
        // skin.
        navigator.notifyDataSetChanged()
    }
}
