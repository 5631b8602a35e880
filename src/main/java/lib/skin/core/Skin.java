package lib.skin.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A skin: indexed colours (0 bar background, 1 main, 2 main dark, 3..5 accents) and its flags.
 * The default skin's colours are the base colours that layouts and code start from.
 */
public class Skin {

    public static final Skin DEFAULT = new Skin(
            new int[]{0xFFFFFFFF, 0xFF4B94E3, 0xFF2776CD, 0xFF333333, 0xFF999999, 0xFF4B94E3}, true, false);

    private final int[] colors;
    private final boolean light;
    private final boolean nightMode;

    public Skin(int[] colors, boolean light, boolean nightMode) {
        // The array is kept, not copied, so changing it afterwards changes the skin.
        this.colors = colors;
        this.light = light;
        this.nightMode = nightMode;
    }

    public int getColor(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return colors[index];
    }

    public List<SkinColor> getSkinColors() {
        // A fresh list on each call, with one entry per colour in index order.
        List<SkinColor> list = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            list.add(new SkinColor(i, colors[i]));
        }
        return list;
    }

    /** The default skin's colour in the slot of {@code skinColor}. */
    public int getBaseColor(SkinColor skinColor) {
        // Always taken from DEFAULT, whatever skin this is.
        return DEFAULT.getColor(skinColor.index);
    }

    /** Light bars: dark text and status-bar icons on them. */
    public boolean isLight() {
        return light;
    }

    public boolean isDark() {
        return !light;
    }

    public boolean isDefault() {
        // Identity check: a new Skin with equal colours is not the default.
        return this == DEFAULT;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /** One indexed colour of a skin. */
    public static final class SkinColor {
        private final int index;
        private final int color;

        SkinColor(int index, int color) {
            this.index = index;
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
