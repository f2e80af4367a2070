package beldetia.hitdisplay;

import beldetia.util.HitColoringAndAlignmentOptions;

/**
 * The alignment of displayed search hits to their query.
 */
public enum AlignmentMode {

    /** The hits are not aligned. */
    OFF,

    /** The hits are rotated to the query. */
    ROTATE,

    /** The hits are partially cleaned to the query. */
    PARTIAL_CLEAN;

    /**
     * Returns the constant of an <code>ALIGNMENT_*</code> value of
     * <code>HitColoringAndAlignmentOptions</code>.
     * @param mode the alignment mode value
     * @return the constant of the value
     * @throws IllegalArgumentException if no constant has the value
     */
    public static AlignmentMode getAlignmentMode(final int mode) {
        // The case labels need the ALIGNMENT_* fields to stay constant expressions. Only 0, 1 and
        // 2 map to a constant; any other value, such as 3, throws.
        switch (mode) {
            case HitColoringAndAlignmentOptions.ALIGNMENT_OFF:
                return OFF;
            case HitColoringAndAlignmentOptions.ALIGNMENT_ROTATE:
                return ROTATE;
            case HitColoringAndAlignmentOptions.ALIGNMENT_PARTIAL_CLEAN:
                return PARTIAL_CLEAN;
            default:
                throw new IllegalArgumentException("Invalid alignment mode: " + mode);
        }
    }
}
