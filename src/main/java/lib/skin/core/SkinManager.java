package lib.skin.core;

import java.util.ArrayList;
import java.util.List;

/** Holds the current skin and the registered items; switching the skin reapplies them all. */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private final List<SkinItem> items = new ArrayList<>();
    private Skin currentSkin = Skin.DEFAULT;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public Skin getCurrentSkin() {
        return currentSkin;
    }

    /** Switches the skin and applies it to every registered item whose view still exists. */
    public void setCurrentSkin(Skin skin) {
        currentSkin = skin;
        // Iterates a copy, so items can be removed here, and registrations made during a switch do
        // not disturb the loop.
        for (SkinItem item : new ArrayList<>(items)) {
            if (!item.apply(skin)) {
                items.remove(item);
            }
        }
    }

    public void register(SkinItem item) {
        items.add(item);
        // Registering does not apply the skin unless the item asked for it.
        if (item.applyNow) {
            item.apply(currentSkin);
        }
    }
}
