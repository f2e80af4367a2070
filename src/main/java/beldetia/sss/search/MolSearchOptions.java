package beldetia.sss.search;

import beldetia.sss.search.options.HomologyTranslationOption;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options of a structure search. The search type is given to the constructor; every other
 * option starts at its default, the same for every search type. The options can be written as
 * text with <code>toString(String)</code> and read back with <code>setOptions(String)</code>.
 */
public class MolSearchOptions {

    /**
     * The options by name, in the order in which <code>toString(String)</code> writes them. The
     * class of a value (Integer, Boolean or HomologyTranslationOption) is the kind of its option.
     */
    private final Map<String, Object> options = new LinkedHashMap<String, Object>();

    /**
     * Creates the options of a search type with the default value of every other option.
     * @param searchType the search type: 2 substructure, 3 similarity, 4 full, 5 duplicate,
     *            6 superstructure, 7 full fragment
     */
    public MolSearchOptions(final int searchType) {
        // The put order is the output order of toString: searchType first, hitIndexType last.
        // setOptions knows a name only if it is put here, and the class of its first value fixes
        // how its text is parsed from then on.
        options.put("searchType", searchType);
        options.put("markushEnabled", true);
        options.put("orderSensitiveSearch", false);
        options.put("tautomerSearch", 0);
        options.put("exactBondMatching", false);
        options.put("exactQueryAtomMatching", false);
        options.put("hitOrdering", 0);
        options.put("chargeMatching", 0);
        options.put("isotopeMatching", 0);
        options.put("radicalMatching", 0);
        options.put("stereoSearchType", 0);
        options.put("stereoModel", 0);
        options.put("doubleBondStereoMatchingMode", 1);
        options.put("queryAbsoluteStereo", true);
        options.put("targetAbsoluteStereo", true);
        options.put("homologyNarrowTranslation", HomologyTranslationOption.ALL);
        options.put("homologyBroadTranslation", HomologyTranslationOption.ALL);
        options.put("undefinedRAtom", 2);
        options.put("bridgingRAllowed", false);
        options.put("RLigandEqualityCheck", false);
        options.put("hitIndexType", 0);
    }

    /**
     * Returns the search type.
     * @return the search type
     */
    public int getSearchType() {
        // The casts in the getters hold because every write keeps a value's class: the typed
        // setters, parseValue and clonecopyOptions.
        return (Integer) options.get("searchType");
    }

    /**
     * Returns whether Markush structures are searched.
     * @return whether Markush structures are searched
     */
    public boolean isMarkushEnabled() {
        return (Boolean) options.get("markushEnabled");
    }

    /**
     * @param value whether Markush structures are searched
     */
    public void setMarkushEnabled(final boolean value) {
        options.put("markushEnabled", value);
    }

    /**
     * Returns whether the search is order sensitive.
     * @return whether the search is order sensitive
     */
    public boolean isOrderSensitiveSearch() {
        return (Boolean) options.get("orderSensitiveSearch");
    }

    /**
     * @param value whether the search is order sensitive
     */
    public void setOrderSensitiveSearch(final boolean value) {
        options.put("orderSensitiveSearch", value);
    }

    /**
     * Returns the tautomer search: 0 off, 1 on, 2 default, 3 ignore tautomer stereo.
     * @return the tautomer search
     */
    public int getTautomerSearch() {
        return (Integer) options.get("tautomerSearch");
    }

    /**
     * @param value the tautomer search
     */
    public void setTautomerSearch(final int value) {
        options.put("tautomerSearch", value);
    }

    /**
     * Returns whether bonds are matched exactly.
     * @return whether bonds are matched exactly
     */
    public boolean isExactBondMatching() {
        return (Boolean) options.get("exactBondMatching");
    }

    /**
     * @param value whether bonds are matched exactly
     */
    public void setExactBondMatching(final boolean value) {
        options.put("exactBondMatching", value);
    }

    /**
     * Returns whether query atoms are matched exactly.
     * @return whether query atoms are matched exactly
     */
    public boolean isExactQueryAtomMatching() {
        return (Boolean) options.get("exactQueryAtomMatching");
    }

    /**
     * @param value whether query atoms are matched exactly
     */
    public void setExactQueryAtomMatching(final boolean value) {
        options.put("exactQueryAtomMatching", value);
    }

    /**
     * Returns the hit ordering: 0 none, 1 undefined R matching group first.
     * @return the hit ordering
     */
    public int getHitOrdering() {
        return (Integer) options.get("hitOrdering");
    }

    /**
     * @param value the hit ordering
     */
    public void setHitOrdering(final int value) {
        options.put("hitOrdering", value);
    }

    /**
     * Returns the charge matching: 0 default, 1 exact, 2 ignore.
     * @return the charge matching
     */
    public int getChargeMatching() {
        return (Integer) options.get("chargeMatching");
    }

    /**
     * @param value the charge matching
     */
    public void setChargeMatching(final int value) {
        options.put("chargeMatching", value);
    }

    /**
     * Returns the isotope matching: 0 default, 1 exact, 2 ignore.
     * @return the isotope matching
     */
    public int getIsotopeMatching() {
        return (Integer) options.get("isotopeMatching");
    }

    /**
     * @param value the isotope matching
     */
    public void setIsotopeMatching(final int value) {
        options.put("isotopeMatching", value);
    }

    /**
     * Returns the radical matching: 0 default, 1 exact, 2 ignore.
     * @return the radical matching
     */
    public int getRadicalMatching() {
        return (Integer) options.get("radicalMatching");
    }

    /**
     * @param value the radical matching
     */
    public void setRadicalMatching(final int value) {
        options.put("radicalMatching", value);
    }

    /**
     * Returns the stereo search type: 0 specific, 1 ignore, 2 exact, 3 diastereomer, 4 enantiomer.
     * @return the stereo search type
     */
    public int getStereoSearchType() {
        return (Integer) options.get("stereoSearchType");
    }

    /**
     * @param value the stereo search type
     */
    public void setStereoSearchType(final int value) {
        options.put("stereoSearchType", value);
    }

    /**
     * Returns the stereo model: 0 local, 1 comprehensive, 2 global, 3 default.
     * @return the stereo model
     */
    public int getStereoModel() {
        return (Integer) options.get("stereoModel");
    }

    /**
     * @param value the stereo model
     */
    public void setStereoModel(final int value) {
        options.put("stereoModel", value);
    }

    /**
     * Returns the double bond stereo matching mode: 0 all, 1 marked, 2 none.
     * @return the double bond stereo matching mode
     */
    public int getDoubleBondStereoMatchingMode() {
        return (Integer) options.get("doubleBondStereoMatchingMode");
    }

    /**
     * @param value the double bond stereo matching mode
     */
    public void setDoubleBondStereoMatchingMode(final int value) {
        options.put("doubleBondStereoMatchingMode", value);
    }

    /**
     * Returns whether the query stereo is absolute.
     * @return whether the query stereo is absolute
     */
    public boolean isQueryAbsoluteStereo() {
        return (Boolean) options.get("queryAbsoluteStereo");
    }

    /**
     * @param value whether the query stereo is absolute
     */
    public void setQueryAbsoluteStereo(final boolean value) {
        options.put("queryAbsoluteStereo", value);
    }

    /**
     * Returns whether the target stereo is absolute.
     * @return whether the target stereo is absolute
     */
    public boolean isTargetAbsoluteStereo() {
        return (Boolean) options.get("targetAbsoluteStereo");
    }

    /**
     * @param value whether the target stereo is absolute
     */
    public void setTargetAbsoluteStereo(final boolean value) {
        options.put("targetAbsoluteStereo", value);
    }

    /**
     * Returns which narrow homology groups are translated.
     * @return the narrow homology translation
     */
    public HomologyTranslationOption getHomologyNarrowTranslation() {
        return (HomologyTranslationOption) options.get("homologyNarrowTranslation");
    }

    /**
     * @param value the narrow homology translation
     */
    public void setHomologyNarrowTranslation(final HomologyTranslationOption value) {
        // A null stored here is written by toString as null. setOptions then treats this name as
        // unknown, since it rejects a name whose current value is null.
        options.put("homologyNarrowTranslation", value);
    }

    /**
     * Returns which broad homology groups are translated.
     * @return the broad homology translation
     */
    public HomologyTranslationOption getHomologyBroadTranslation() {
        return (HomologyTranslationOption) options.get("homologyBroadTranslation");
    }

    /**
     * @param value the broad homology translation
     */
    public void setHomologyBroadTranslation(final HomologyTranslationOption value) {
        // The same null rule applies as for the narrow translation.
        options.put("homologyBroadTranslation", value);
    }

    /**
     * Returns what an undefined R-atom matches: 0 all (any-atom), 1 undefined R, 2 group, 3 group
     * or H, 4 group, H or empty.
     * @return the undefined R-atom matching
     */
    public int getUndefinedRAtom() {
        return (Integer) options.get("undefinedRAtom");
    }

    /**
     * @param value the undefined R-atom matching
     */
    public void setUndefinedRAtom(final int value) {
        options.put("undefinedRAtom", value);
    }

    /**
     * Returns whether an undefined R-atom matches a group: undefined R-atom matching 2, 3 or 4.
     * @return whether an undefined R-atom matches a group
     */
    public boolean isUndefinedRAtomMatchingGroup() {
        final int undefinedRAtom = getUndefinedRAtom();
        // Example: 2, 3 or 4 give true; 0 (all), 1 (undefined R) and any value out of range give
        // false.
        return undefinedRAtom >= 2 && undefinedRAtom <= 4;
    }

    /**
     * Returns whether a bridging R-group is allowed.
     * @return whether a bridging R-group is allowed
     */
    public boolean isBridgingRAllowed() {
        return (Boolean) options.get("bridgingRAllowed");
    }

    /**
     * @param value whether a bridging R-group is allowed
     */
    public void setBridgingRAllowed(final boolean value) {
        options.put("bridgingRAllowed", value);
    }

    /**
     * Returns whether the ligands of equal R-atoms are checked for equality.
     * @return whether R-ligand equality is checked
     */
    public boolean getRLigandEqualityCheck() {
        return (Boolean) options.get("RLigandEqualityCheck");
    }

    /**
     * @param value whether R-ligand equality is checked
     */
    public void setRLigandEqualityCheck(final boolean value) {
        options.put("RLigandEqualityCheck", value);
    }

    /**
     * @param value the hit index type: 1 where Markush structures are displayed reduced, else 0
     */
    public void setHitIndexType(final int value) {
        // hitIndexType has no getter. It shows only in the output of toString and can be set
        // through setOptions.
        options.put("hitIndexType", value);
    }

    /**
     * Returns every option as <code>name:value</code>, the search type first.
     * @param separator the text between two options
     * @return the options as text
     */
    public String toString(final String separator) {
        final StringBuilder text = new StringBuilder();
        for (final Map.Entry<String, Object> option : options.entrySet()) {
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(option.getKey()).append(':').append(option.getValue());
        }
        return text.toString();
    }

    /**
     * Sets the options named in a text of <code>name:value</code> pairs separated by white space,
     * as written by <code>toString(String)</code>. Options not named keep their values.
     * @param text the options as text
     * @throws IllegalArgumentException if a pair has no <code>:</code>, an unknown name, or a
     *             value that is not of its option's kind
     */
    public void setOptions(final String text) {
        // Trimming stops leading white space from yielding an empty first pair. Blank text still
        // yields one empty pair, which is refused. Pairs are applied in order and are not rolled
        // back: in "tautomerSearch:1 stereoModel:two" the first value stays set when the second
        // throws. A repeated name keeps its last value.
        for (final String pair : text.trim().split("\\s+")) {
            final int colon = pair.indexOf(':');
            // A pair without a colon gets the empty name, which no option has. The name ends at
            // the first colon, so "stereoModel:1:2" tries the value "1:2". Names are case
            // sensitive.
            final String name = colon < 0 ? "" : pair.substring(0, colon);
            final Object old = options.get(name);
            if (old == null) {
                throw new IllegalArgumentException("Invalid option: " + pair);
            }
            // This is reached only with a colon present, so the substring starts inside the pair.
            options.put(name, parseValue(old, pair.substring(colon + 1), pair));
        }
    }

    /**
     * Parses the value of an option.
     * @param old the current value, whose class is the option's kind
     * @param value the text of the value
     * @param pair the pair that holds the value, for the error message
     * @return the parsed value
     * @throws IllegalArgumentException if the value is not of the option's kind
     */
    private static Object parseValue(final Object old, final String value, final String pair) {
        // NumberFormatException and the error of the enum lookup are both
        // IllegalArgumentException, so one catch covers them. Integer.valueOf accepts a sign, as
        // in "-1", but not a value beyond the int range.
        try {
            if (old instanceof Integer) {
                return Integer.valueOf(value);
            }
            if (old instanceof HomologyTranslationOption) {
                // Enum names must match exactly: "MARKED" works, "marked" does not.
                return HomologyTranslationOption.valueOf(value);
            }
            // Reaching here means a Boolean option. Boolean.valueOf alone would turn any other
            // text into false, so only the exact words are accepted.
            if (value.equals("true") || value.equals("false")) {
                return Boolean.valueOf(value);
            }
        } catch (IllegalArgumentException e) {
            // rethrown below with the pair in the message
        }
        throw new IllegalArgumentException("Invalid option value: " + pair);
    }

    /**
     * Copies every option of this object into another one, except the search type, which the
     * other one keeps.
     * @param target the options to copy into
     */
    public void clonecopyOptions(final MolSearchOptions target) {
        // The target's value is saved first because putAll overwrites it. Both maps hold the same
        // names, so putAll only replaces values and keeps the target's order. The values are
        // immutable, so the two objects never affect each other afterwards.
        final Object searchType = target.options.get("searchType");
        target.options.putAll(options);
        target.options.put("searchType", searchType);
    }
}
