package lib.skin.core;

/** A view that recolours itself when the skin changes. */
public interface SkinAware {
    /**
     * Called first, before the item's applicators and listeners.
     */
    void onSkinChanged(Skin skin);
}
