package beldetia.sss.search.options;

/**
 * Which homology groups of a structure search are translated: all of them, only the marked ones,
 * or none.
 */
public enum HomologyTranslationOption {

    /** Every homology group is translated. */
    ALL,

    /** Only the marked homology groups are translated. */
    MARKED,

    /** No homology group is translated. */
    NONE
}
