/*
 * Blends two packed ARGB colour ints for animators, one step per call to evaluate. Alpha is
 * blended linearly. Each colour channel is first raised to the power GAMMA_EVALUATOR_EXPONENT,
 * then blended, then raised back by the inverse power. The shared INSTANCE is enough, since the
 * evaluator keeps no state.
 */
package app.animation;

import android.animation.TypeEvaluator;

/**
 * This evaluator can be used to perform type interpolation between integer values that represent
 * ARGB colors.
 */
public final class ColorEvaluator implements TypeEvaluator<Integer> {
    /**
     * Exponent used to move each 0–1 colour channel into the space where blending happens, and its
     * reciprocal moves the result back.
     */
    private static final double GAMMA_EVALUATOR_EXPONENT = 2.2;

    public static final ColorEvaluator INSTANCE = new ColorEvaluator();

    @Override
    public Integer evaluate(float fraction, Integer startInt, Integer endInt) {
        // Shifting and masking with 0xff picks out one byte, and dividing by 255 maps it to 0–1.
        // The sign of the int does not matter here, because the mask drops the extended bits.
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = (float) Math.pow(((startInt >> 16) & 0xff) / 255.0f, GAMMA_EVALUATOR_EXPONENT);
        float startG = (float) Math.pow(((startInt >> 8) & 0xff) / 255.0f, GAMMA_EVALUATOR_EXPONENT);
        float startB = (float) Math.pow((startInt & 0xff) / 255.0f, GAMMA_EVALUATOR_EXPONENT);

        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = (float) Math.pow(((endInt >> 16) & 0xff) / 255.0f, GAMMA_EVALUATOR_EXPONENT);
        float endG = (float) Math.pow(((endInt >> 8) & 0xff) / 255.0f, GAMMA_EVALUATOR_EXPONENT);
        float endB = (float) Math.pow((endInt & 0xff) / 255.0f, GAMMA_EVALUATOR_EXPONENT);

        // Interpolate
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // Convert back to integer
        a = a * 255.0f;
        r = (float) Math.pow(r, 1.0 / GAMMA_EVALUATOR_EXPONENT) * 255.0f;
        g = (float) Math.pow(g, 1.0 / GAMMA_EVALUATOR_EXPONENT) * 255.0f;
        b = (float) Math.pow(b, 1.0 / GAMMA_EVALUATOR_EXPONENT) * 255.0f;

        // Each channel is rounded back to 0–255 and packed into its byte. An alpha of 128 or more
        // sets the top bit, so the result is a negative int, which is normal for ARGB.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
