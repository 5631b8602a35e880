package lib.skin.core;

/** Applies a skin to the view of a {@link SkinItem}. */
public interface SkinApplicator<T> {
    /**
     * Called on each apply while the view still exists, after a SkinAware view has updated itself.
     */
    void applySkin(SkinItem holder, T view, Skin skin);
}
