package lib.skin.core;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A view registered with the skin system (also known as SkinHolder): on each skin it calls the
 * view itself if it is {@link SkinAware}, then its applicators and listeners.
 */
public class SkinItem {

    /**
     * Weak, so registration does not keep the view alive. Once the view is gone, apply reports
     * false and the manager drops the item.
     */
    private final WeakReference<View> view;
    private final List<? extends SkinApplicator> applicators;
    private final List<? extends SkinListener> listeners;
    /**
     * Read by SkinManager.register.
     */
    final boolean applyNow;

    protected SkinItem(View view, List<? extends SkinApplicator> applicators,
                       List<? extends SkinListener> listeners, boolean applyNow) {
        this.view = new WeakReference<>(view);
        // The lists are kept as given; null means none.
        this.applicators = applicators;
        this.listeners = listeners;
        this.applyNow = applyNow;
    }

    /** @param applyNow apply the current skin as soon as the item is registered */
    public static SkinItem create(View view, List<? extends SkinApplicator> applicators,
                                  List<? extends SkinListener> listeners, boolean applyNow) {
        return new SkinItem(view, applicators, listeners, applyNow);
    }

    /** Applies {@code skin}; false once the view is gone. */
    @SuppressWarnings("unchecked")
    public boolean apply(Skin skin) {
        // Fetched once, so the view cannot vanish partway through.
        View v = view.get();
        if (v == null) {
            return false;
        }
        if (v instanceof SkinAware) {
            ((SkinAware) v).onSkinChanged(skin);
        }
        if (applicators != null) {
            for (SkinApplicator applicator : applicators) {
                // Raw types: the view's class is not checked against the applicator's type.
                applicator.applySkin(this, v, skin);
            }
        }
        if (listeners != null) {
            for (SkinListener listener : listeners) {
                listener.onSkinChanged(this, v, skin);
            }
        }
        return true;
    }
}
