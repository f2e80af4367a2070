package beldetia.util;

/**
 * The display options of structure search hits. A new object holds the values that the search
 * options panel shows at start.
 */
public class HitColoringAndAlignmentOptions {

    /** The hits are not aligned. */
    public static final int ALIGNMENT_OFF = 0;

    /** The hits are rotated to the query. */
    public static final int ALIGNMENT_ROTATE = 1;

    /** The hits are partially cleaned to the query. */
    public static final int ALIGNMENT_PARTIAL_CLEAN = 2;

    private boolean coloringEnabled = true;
    /**
     * The ALIGNMENT_* fields must stay compile-time constants, since AlignmentMode switches on
     * them.
     */
    private int alignmentMode = ALIGNMENT_OFF;
    /**
     * Per the getter comments, 0 here is the original structures and 3 below is the similarity
     * score. A new panel starts from these values.
     */
    private int markushDisplayMode = 0;
    private boolean removeUnusedDefinitions = true;
    private int similarityScoreDisplay = 3;
    private boolean displayLabelsAndBoxes = false;
    private boolean queryDisplay = false;

    /**
     * Returns whether the hits are colored.
     * @return whether the hits are colored
     */
    public boolean isColoringEnabled() {
        return coloringEnabled;
    }

    /**
     * @param value whether the hits are colored
     */
    public void setColoringEnabled(final boolean value) {
        coloringEnabled = value;
    }

    /**
     * Returns the alignment mode, one of the <code>ALIGNMENT_*</code> values.
     * @return the alignment mode
     */
    public int getAlignmentMode() {
        return alignmentMode;
    }

    /**
     * @param value the alignment mode, one of the <code>ALIGNMENT_*</code> values
     */
    public void setAlignmentMode(final int value) {
        // The value is stored unchecked. One outside ALIGNMENT_*, such as 3, is kept here and
        // refused only where it is converted, as by AlignmentMode.getAlignmentMode.
        alignmentMode = value;
    }

    /**
     * Returns the Markush display mode: 0 original, 1 Markush reduction, 2 Markush and homology
     * reduction.
     * @return the Markush display mode
     */
    public int getMarkushDisplayMode() {
        return markushDisplayMode;
    }

    /**
     * @param value the Markush display mode
     */
    public void setMarkushDisplayMode(final int value) {
        // The value is stored unchecked, like in every setter here; no range is enforced.
        markushDisplayMode = value;
    }

    /**
     * Returns whether unused definitions are removed from the displayed hits.
     * @return whether unused definitions are removed
     */
    public boolean isRemoveUnusedDefinitions() {
        return removeUnusedDefinitions;
    }

    /**
     * @param value whether unused definitions are removed
     */
    public void setRemoveUnusedDefinitions(final boolean value) {
        removeUnusedDefinitions = value;
    }

    /**
     * Returns the similarity score display: 1 off, 2 dissimilarity, 3 similarity.
     * @return the similarity score display
     */
    public int getSimilarityScoreDisplay() {
        return similarityScoreDisplay;
    }

    /**
     * @param value the similarity score display
     */
    public void setSimilarityScoreDisplay(final int value) {
        // The value is stored unchecked: 0 or 4 are kept although only 1, 2 and 3 have a meaning.
        similarityScoreDisplay = value;
    }

    /**
     * Returns whether labels and boxes are displayed.
     * @return whether labels and boxes are displayed
     */
    public boolean isDisplayLabelsAndBoxes() {
        return displayLabelsAndBoxes;
    }

    /**
     * @param value whether labels and boxes are displayed
     */
    public void setDisplayLabelsAndBoxes(final boolean value) {
        displayLabelsAndBoxes = value;
    }

    /**
     * Returns whether the query is displayed.
     * @return whether the query is displayed
     */
    public boolean isQueryDisplay() {
        return queryDisplay;
    }

    /**
     * @param value whether the query is displayed
     */
    public void setQueryDisplay(final boolean value) {
        queryDisplay = value;
    }
}
