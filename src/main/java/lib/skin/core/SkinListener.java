package lib.skin.core;

/** Told when the skin of a {@link SkinItem}'s view changes. */
public interface SkinListener<T> {
    /**
     * Called after the item's applicators, on each skin the item applies.
     */
    void onSkinChanged(SkinItem item, T view, Skin skin);
}
