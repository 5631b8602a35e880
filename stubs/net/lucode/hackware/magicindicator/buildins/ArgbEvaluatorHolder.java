// Stand-in for MagicIndicator's colour evaluator (see MagicIndicator.java): blends two ARGB colours.
package net.lucode.hackware.magicindicator.buildins;

public final class ArgbEvaluatorHolder {

    private ArgbEvaluatorHolder() {
    }

    /** Each channel of the result goes from startValue (fraction 0) to endValue (fraction 1). */
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startValue >>> shift) & 0xFF;
            int end = (endValue >>> shift) & 0xFF;
            // Rounds each channel; the library truncates.
            result |= (start + Math.round((end - start) * fraction)) << shift;
        }
        return result;
    }
}
