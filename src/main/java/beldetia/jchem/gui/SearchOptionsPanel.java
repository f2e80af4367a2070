/*
 * A Swing panel that edits MolSearchOptions in two views, a set of tabbed controls and a free-text
 * area, with one shown at a time through a CardLayout. getSearchOptions reads whichever view the
 * radio buttons select, setSearchOptions writes both, and showOptions converts the view being left
 * into the view being entered whenever a radio button fires. Every combo box stands for an integer
 * or enum code, and paired switch tables translate between index and code, so a change to one
 * direction needs the matching change in the other. Hit display settings travel separately through
 * HitColoringAndAlignmentOptions. A few check boxes are exposed only through their own getters.
 */
package beldetia.jchem.gui;

import beldetia.hitdisplay.AlignmentMode;
import beldetia.sss.search.MolSearchOptions;
import beldetia.sss.search.options.HomologyTranslationOption;
import beldetia.util.HitColoringAndAlignmentOptions;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The panel owns every control as a field, so the switch tables below can read and write them
 * directly. Each control is created once, and init places it into a tab.
 */
@SuppressWarnings("serial")
public class SearchOptionsPanel extends JPanel {

    private static final long serialVersionUID = 686343371371505969L;

    /**
     * These are the CardLayout card names. createOptionsPanel registers the cards under them, and
     * showOptions looks the cards up by the same names.
     */
    private static final String OPTIONS_GUI = "gui";
    private static final String OPTIONS_TEXT = "text";

    /**
     * Both fields stay null until createOptionsPanel runs from init. Every method that uses them
     * therefore needs construction to have finished.
     */
    private JPanel optionsPanel = null;
    private JTextArea optionsTextArea = null;

    /**
     * The GUI button starts selected, matching the GUI card that CardLayout shows first. init puts
     * both buttons in one ButtonGroup and gives them the same listener.
     */
    private JRadioButton optionsGUIRadioButton = new JRadioButton("Display on GUI", true);
    private JRadioButton optionsTextRadioButton = new JRadioButton("Display as Text", false);


    /**
     * The entry order does not follow the search-type codes. getSearchTypeFromCombo maps index
     * 0..5 to codes 2, 5, 4, 7, 6, 3, and setSearchOptionsOnGUI applies the inverse. For example,
     * "Similarity" at index 5 is code 3.
     */
    private JComboBox<String> searchTypeComboBox = new JComboBox<String>(new String[]{
            "Substructure", "Duplicate", "Full",
            "Full fragment", "Superstructure", "Similarity"
    });


    /**
     * The index equals the hit-ordering code, 0 or 1.
     */
    private JComboBox<String> hitOrderingComboBox = new JComboBox<String>(new String[]{"None", "Undef R matching group first"});
    private JCheckBox markushEnabledCheckBox = new JCheckBox("Markush enabled", true);
    /**
     * These three boxes are never copied into or out of MolSearchOptions, so their state survives
     * only in the check boxes. Callers read them through isDaylightMode,
     * isGenericTautomerSubstructureSearch and isMarkushMatcherUsageAllowed.
     */
    private JCheckBox daylightFormatCheckBox = new JCheckBox("Daylight format (not saved)", false);
    private JCheckBox genericTautomerCheckBox = new JCheckBox("Generic tautomerSSS (not saved)", false);
    private JCheckBox markushMatcherCheckBox = new JCheckBox("Markush Matcher allowed (not saved)", false);
    private JCheckBox orderCheckBox = new JCheckBox("Order sensitive search", false);
    /**
     * The index equals the tautomer code 0..3. Both directions reject a code of 4 or more with
     * IllegalStateException.
     */
    private JComboBox<String> tautomerSearchTypeComboBox = new JComboBox<String>(
            new String[]{"off", "on", "default", "ignore tautomer stereo"});

    private JCheckBox exactBondCheckBox = new JCheckBox("Bond");
    /**
     * For charge, isotope and radical, the index equals the matching code: 0 Default, 1 Exact, 2
     * Ignore.
     */
    private JComboBox<String> exactChargeComboBox = new JComboBox<String>(new String[]{"Default", "Exact", "Ignore"});
    private JComboBox<String> exactIsotopeComboBox = new JComboBox<String>(new String[]{"Default", "Exact", "Ignore"});
    private JCheckBox exactQueryAtomCheckBox = new JCheckBox("Query atom");
    private JComboBox<String> exactRadicalComboBox = new JComboBox<String>(new String[]{"Default", "Exact", "Ignore"});

    /**
     * Indexes 1 and 2 are swapped against the codes. "Exact" at index 1 is code 2, and "Ignore" at
     * index 2 is code 1. The other entries keep index equal to code.
     */
    private JComboBox<String> stereoSearchComboBox = new JComboBox<String>(
            new String[]{"Specific", "Exact", "Ignore", "Diastereomer", "Enantiomer"});
    /**
     * The index equals the stereo model code 0..3.
     */
    private JComboBox<String> stereoModelComboBox = new JComboBox<String>(
            new String[]{"Local", "Comprehensive", "Global", "Default"});
    /**
     * The first two entries are swapped against the codes. "Marked" at index 0 is code 1, "All" at
     * index 1 is code 0, and "None" stays 2.
     */
    private JComboBox<String> doubleBondStereoComboBox = new JComboBox<String>(new String[]{"Marked", "All", "None"});
    /**
     * The absolute-stereo boxes start selected and are copied to and from MolSearchOptions. The
     * chiral-flag boxes are read and written only through isQueryAbsStereo, setQueryAbsStereo and
     * the matching target pair.
     */
    private JCheckBox queryAbsStereoCheckBox = new JCheckBox("Absolute stereo", true);
    private JCheckBox targetAbsStereoCheckBox = new JCheckBox("Absolute stereo", true);
    private JCheckBox queryChiralCheckBox = new JCheckBox("Chiral flag");
    private JCheckBox targetChiralCheckBox = new JCheckBox("Chiral flag");

    /**
     * Index 0, 1 and 2 correspond to HomologyTranslationOption ALL, MARKED and NONE in both
     * directions.
     */
    private JComboBox<String> homologyNarrowTranslationComboBox = new JComboBox<String>(new String[]{"All", "Marked", "None"});
    private JComboBox<String> homologyBroadTranslationComboBox = new JComboBox<String>(new String[]{"All", "Marked", "None"});

    /**
     * The code order differs from the display order. Indexes 0..4 map to codes 2, 3, 4, 1, 0, so
     * the three "Group" entries come first and "All (any-atom)" is code 0.
     */
    private JComboBox<String> undefinedRAtomComboBox = new JComboBox<String>(new String[]{
            "Group",
            "Group/H",
            "Group/H/Empty",
            "Undefined R",
            "All (any-atom)"});
    /**
     * These two boxes are enabled only while a group mode is chosen, by the combo listener or by
     * isUndefinedRAtomMatchingGroup. Their values are copied regardless of the enabled state.
     */
    private JCheckBox bridgingRCheckBox = new JCheckBox("Bridging R allowed", false);
    private JCheckBox RLigandEqualityCheckBox = new JCheckBox("R-ligand equality check", false);

    /**
     * The fields from here down belong to the result display and go through
     * HitColoringAndAlignmentOptions. The Markush display mode also decides the hit index type
     * that is set on MolSearchOptions.
     */
    private JCheckBox hitColoringEnabledCheckBox = new JCheckBox("Hit coloring", true);
    private JComboBox<String> hitAlignmentComboBox = new JComboBox<String>(new String[]{"Off", "Rotate", "Partial clean"});
    private JComboBox<String> markushDisplayModeComboBox = new JComboBox<String>(new String[]{
        "Original",
        "Markush reduction",
        "Markush and homology reduction"});
    private JCheckBox removeUnusedDefinitionsCheckBox = new JCheckBox("Remove unused definitions", true);

    /**
     * The entry order is the reverse of the codes. "Similarity" at index 0 is code 3,
     * "Dissimilarity" is 2, and "Off" is 1.
     */
    private JComboBox<String> similarityScoreDisplayComboBox = new JComboBox<String>(new String[]{"Similarity", "Dissimilarity", "Off"});
    private JCheckBox displayLabelsAndBoxesCheckBox = new JCheckBox("Display labels and boxes", false);
    private JCheckBox queryDisplayCheckBox = new JCheckBox("Query display", false);


    /**
     * After construction the text area is empty and the GUI card is showing. getSearchOptions then
     * yields the GUI values on top of defaults for code 2.
     */
    public SearchOptionsPanel() {
        init();
    }

    /**
     * Both paths parse the text area, the GUI path as its first step, so any
     * IllegalArgumentException from parsing reaches the caller even in GUI mode.
     */
    public MolSearchOptions getSearchOptions() throws IllegalArgumentException {
        return optionsGUIRadioButton.isSelected() ? getSearchOptionsFromGUI() : getSearchOptionsFromTextArea();
    }

    public void setSearchOptions(MolSearchOptions mso) {
        // The GUI is written first. If it throws IllegalStateException for a tautomer code of 4 or
        // more, the text area keeps its old content.
        setSearchOptionsOnGUI(mso);
        setSearchOptionsOnTextArea(mso);
    }

    /**
     * Returns whether query stereo is absolute.
     * @return whether query stereo is absolute
     */
    public boolean isQueryAbsStereo() {
        // The value comes from the query chiral-flag box. The setter below writes the same box, so
        // a set followed by a get returns the same value.
        return queryChiralCheckBox.isSelected();
    }

    /**
     * @param value the value to set
     */
    public void setQueryAbsStereo(final boolean value) {
        queryChiralCheckBox.setSelected(value);
    }

    /**
     * Returns whether target stereo is absolute.
     * @return whether target stereo is absolute
     */
    public boolean isTargetAbsStereo() {
        // The value comes from the target chiral-flag box, the same box setTargetAbsStereo writes.
        return targetChiralCheckBox.isSelected();
    }

    /**
     * @param value the value to set
     */
    public void setTargetAbsStereo(final boolean value) {
        targetChiralCheckBox.setSelected(value);
    }

    /**
     * Returns whether daylight mode is on.
     * @return whether daylight mode is on
     */
    public boolean isDaylightMode() {
        // The value exists only in the check box and is not part of MolSearchOptions.
        return daylightFormatCheckBox.isSelected();
    }

    /**
     * Returns whether generic tautomer substructure search is enabled.
     * @return whether generic tautomer substructure search is enabled
     */
    public boolean isGenericTautomerSubstructureSearch() {
        return genericTautomerCheckBox.isSelected();
    }

    /**
     * Returns whether Markush Matcher usage is allowed.
     * @return whether Markush Matcher usage is allowed
     */
    public boolean isMarkushMatcherUsageAllowed() {
        return markushMatcherCheckBox.isSelected();
    }

    /**
     * Sets the display options of the search results.
     * @param hco the HitColoringAndAlignmentOptions
     */
    public void setSearchResultDisplayOptions(final HitColoringAndAlignmentOptions hco) {
        // Each setting goes to its own control. For integer codes outside the handled cases, the
        // switch statements leave the previous selection in place.
        hitColoringEnabledCheckBox.setSelected(hco.isColoringEnabled());

        // The int mode is converted to the enum, so index 0, 1 or 2 follows OFF, ROTATE and
        // PARTIAL_CLEAN. Any other mode makes getAlignmentMode throw IllegalArgumentException.
        switch (AlignmentMode.getAlignmentMode(hco.getAlignmentMode())) {
            case OFF:
                hitAlignmentComboBox.setSelectedIndex(0);
                break;
            case ROTATE:
                hitAlignmentComboBox.setSelectedIndex(1);
                break;
            case PARTIAL_CLEAN:
                hitAlignmentComboBox.setSelectedIndex(2);
                break;
            default:
                break;
        }

        // Codes 0..2 become the same index. Any other code leaves the combo unchanged.
        switch (hco.getMarkushDisplayMode()) {
            case 0:
                markushDisplayModeComboBox.setSelectedIndex(0);
                break;
            case 1:
                markushDisplayModeComboBox.setSelectedIndex(1);
                break;
            case 2:
                markushDisplayModeComboBox.setSelectedIndex(2);
                break;
        }
        removeUnusedDefinitionsCheckBox.setSelected(hco.isRemoveUnusedDefinitions());

        // The order is reversed: code 1 selects "Off" (index 2), code 2 selects "Dissimilarity"
        // (index 1), and code 3 selects "Similarity" (index 0). Code 0 or an unknown code keeps
        // the current selection.
        switch (hco.getSimilarityScoreDisplay()) {
            case 1:
                similarityScoreDisplayComboBox.setSelectedIndex(2);
                break;
            case 2:
                similarityScoreDisplayComboBox.setSelectedIndex(1);
                break;
            case 3:
                similarityScoreDisplayComboBox.setSelectedIndex(0);
                break;
        }
        displayLabelsAndBoxesCheckBox.setSelected(hco.isDisplayLabelsAndBoxes());
        queryDisplayCheckBox.setSelected(hco.isQueryDisplay());
    }

    /**
     * Gets the display options of the search results.
     * @return the HitColoringAndAlignmentOptions
     */
    public HitColoringAndAlignmentOptions getSearchResultDisplayOptions() {
        // A fresh object is filled from the controls, so nothing from an earlier call leaks into
        // the result.
        final HitColoringAndAlignmentOptions hco = new HitColoringAndAlignmentOptions();
        hco.setColoringEnabled(hitColoringEnabledCheckBox.isSelected());

        // ALIGNMENT_OFF is also the fallback when the combo has no selection and returns index -1.
        int alignmentMode = HitColoringAndAlignmentOptions.ALIGNMENT_OFF;
        switch (hitAlignmentComboBox.getSelectedIndex()) {
            case 0:
                alignmentMode = HitColoringAndAlignmentOptions.ALIGNMENT_OFF;
                break;
            case 1:
                alignmentMode = HitColoringAndAlignmentOptions.ALIGNMENT_ROTATE;
                break;
            case 2:
                alignmentMode = HitColoringAndAlignmentOptions.ALIGNMENT_PARTIAL_CLEAN;
                break;
        }
        hco.setAlignmentMode(alignmentMode);

        // The same helper feeds getHitIndexType, so the Markush display mode shown here also sets
        // the hit index type on search options.
        hco.setMarkushDisplayMode(getMarkushDisplayMode());
        hco.setRemoveUnusedDefinitions(removeUnusedDefinitionsCheckBox.isSelected());

        // The default of 3 matches index 0, "Similarity". For example, index 2 ("Off") yields code
        // 1, the inverse of setSearchResultDisplayOptions.
        int similarityScoreDisplay = 3;
        switch (similarityScoreDisplayComboBox.getSelectedIndex()) {
            case 0:
                similarityScoreDisplay = 3;
                break;
            case 1:
                similarityScoreDisplay = 2;
                break;
            case 2:
                similarityScoreDisplay = 1;
                break;
        }
        hco.setSimilarityScoreDisplay(similarityScoreDisplay);


        hco.setDisplayLabelsAndBoxes(displayLabelsAndBoxesCheckBox.isSelected());
        hco.setQueryDisplay(queryDisplayCheckBox.isSelected());
        return hco;
    }

    /**
     * Returns the selected Markush display mode.
     * @return the selected Markush display mode
     */
    private int getMarkushDisplayMode() {
        // The index passes through as the code for 0..2. No selection (-1) yields 0, "Original".
        int markushDisplayMode = 0;
        switch (markushDisplayModeComboBox.getSelectedIndex()) {
            case 0:
                markushDisplayMode = 0;
                break;
            case 1:
                markushDisplayMode = 1;
                break;
            case 2:
                markushDisplayMode = 2;
                break;
        }
        return markushDisplayMode;
    }

    /**
     * Sets the parameters of the <code>MolSearchOptions</code> to the GUI.
     * @param mso The parameters stored in <code>MolSearchOptions</code> object
     */
    private void setSearchOptionsOnGUI(final MolSearchOptions mso) {
        // Search type is handled first because changing the selection runs the search-type
        // listener from init, which resets every control to that type's defaults. The steps below
        // then overwrite those defaults with the values from mso. Codes outside 2..7 leave the
        // combo and the other controls' defaults untouched.
        switch (mso.getSearchType()) {
            case 2:
                searchTypeComboBox.setSelectedIndex(0);
                break;
            case 3:
                searchTypeComboBox.setSelectedIndex(5);
                break;
            case 4:
                searchTypeComboBox.setSelectedIndex(2);
                break;
            case 5:
                searchTypeComboBox.setSelectedIndex(1);
                break;
            case 6:
                searchTypeComboBox.setSelectedIndex(4);
                break;
            case 7:
                searchTypeComboBox.setSelectedIndex(3);
                break;
        }
        markushEnabledCheckBox.setSelected(mso.isMarkushEnabled());
        orderCheckBox.setSelected(mso.isOrderSensitiveSearch());
        // Controls set above this check stay changed when the exception is thrown, so an invalid
        // code leaves the GUI partly updated.
        final int tautomerSearchType = mso.getTautomerSearch();
        if (tautomerSearchType >= 4) {
            throw new IllegalStateException("Invalid tautomer search option.");
        }
        tautomerSearchTypeComboBox.setSelectedIndex(tautomerSearchType);

        exactBondCheckBox.setSelected(mso.isExactBondMatching());
        exactQueryAtomCheckBox.setSelected(mso.isExactQueryAtomMatching());

        // Only codes 0 and 1 exist in the combo. Other codes keep the current selection.
        switch (mso.getHitOrdering()) {
            case 0:
                hitOrderingComboBox.setSelectedIndex(0);
                break;
            case 1:
                hitOrderingComboBox.setSelectedIndex(1);
                break;
        }

        // For charge, isotope and radical, codes 0..2 become the same index. Any other code keeps
        // the current selection.
        switch (mso.getChargeMatching()) {
            case 0:
                exactChargeComboBox.setSelectedIndex(0);
                break;
            case 1:
                exactChargeComboBox.setSelectedIndex(1);
                break;
            case 2:
                exactChargeComboBox.setSelectedIndex(2);
                break;
        }

        switch (mso.getIsotopeMatching()) {
            case 0:
                exactIsotopeComboBox.setSelectedIndex(0);
                break;
            case 1:
                exactIsotopeComboBox.setSelectedIndex(1);
                break;
            case 2:
                exactIsotopeComboBox.setSelectedIndex(2);
                break;
        }

        switch (mso.getRadicalMatching()) {
            case 0:
                exactRadicalComboBox.setSelectedIndex(0);
                break;
            case 1:
                exactRadicalComboBox.setSelectedIndex(1);
                break;
            case 2:
                exactRadicalComboBox.setSelectedIndex(2);
                break;
        }

        // This is the inverse of the swap in getSearchOptionsFromGUI. Code 1 ("Ignore") selects
        // index 2, and code 2 ("Exact") selects index 1.
        switch (mso.getStereoSearchType()) {
            case 0:
                stereoSearchComboBox.setSelectedIndex(0);
                break;
            case 1:
                stereoSearchComboBox.setSelectedIndex(2);
                break;
            case 2:
                stereoSearchComboBox.setSelectedIndex(1);
                break;
            case 3:
                stereoSearchComboBox.setSelectedIndex(3);
                break;
            case 4:
                stereoSearchComboBox.setSelectedIndex(4);
                break;
        }

        switch (mso.getStereoModel()) {
            case 0:
                stereoModelComboBox.setSelectedIndex(0);
                break;
            case 1:
                stereoModelComboBox.setSelectedIndex(1);
                break;
            case 2:
                stereoModelComboBox.setSelectedIndex(2);
                break;
            case 3:
                stereoModelComboBox.setSelectedIndex(3);
                break;
        }

        // Code 0 selects "All" at index 1, and code 1 selects "Marked" at index 0, inverse to the
        // reading side.
        switch (mso.getDoubleBondStereoMatchingMode()) {
            case 0:
                doubleBondStereoComboBox.setSelectedIndex(1);
                break;
            case 1:
                doubleBondStereoComboBox.setSelectedIndex(0);
                break;
            case 2:
                doubleBondStereoComboBox.setSelectedIndex(2);
                break;
        }

        queryAbsStereoCheckBox.setSelected(mso.isQueryAbsoluteStereo());
        targetAbsStereoCheckBox.setSelected(mso.isTargetAbsoluteStereo());

        // Both homology switches use the enum. Any other constant falls into default and keeps the
        // current selection.
        switch (mso.getHomologyNarrowTranslation()) {
            case ALL:
                homologyNarrowTranslationComboBox.setSelectedIndex(0);
                break;
            case MARKED:
                homologyNarrowTranslationComboBox.setSelectedIndex(1);
                break;
            case NONE:
                homologyNarrowTranslationComboBox.setSelectedIndex(2);
                break;
            default:
                break;
        }

        switch (mso.getHomologyBroadTranslation()) {
            case ALL:
                homologyBroadTranslationComboBox.setSelectedIndex(0);
                break;
            case MARKED:
                homologyBroadTranslationComboBox.setSelectedIndex(1);
                break;
            case NONE:
                homologyBroadTranslationComboBox.setSelectedIndex(2);
                break;
            default:
                break;
        }

        // This is the inverse of the index-to-code table. For example, code 0 selects "All
        // (any-atom)" at index 4, and codes 2..4 select the group entries 0..2.
        switch (mso.getUndefinedRAtom()) {
            case 0:
                undefinedRAtomComboBox.setSelectedIndex(4);
                break;
            case 1:
                undefinedRAtomComboBox.setSelectedIndex(3);
                break;
            case 2:
                undefinedRAtomComboBox.setSelectedIndex(0);
                break;
            case 3:
                undefinedRAtomComboBox.setSelectedIndex(1);
                break;
            case 4:
                undefinedRAtomComboBox.setSelectedIndex(2);
                break;
        }

        // The enabled state follows isUndefinedRAtomMatchingGroup on mso, not the combo index. The
        // selected state is always set, even when the boxes end up disabled.
        final boolean enable = mso.isUndefinedRAtomMatchingGroup();
        bridgingRCheckBox.setEnabled(enable);
        RLigandEqualityCheckBox.setEnabled(enable);
        bridgingRCheckBox.setSelected(mso.isBridgingRAllowed());
        RLigandEqualityCheckBox.setSelected(mso.getRLigandEqualityCheck());
    }

    /**
     * Returns a <code>MolSearchOptions</code> object constructed from the GUI and the options set in the fields of this class
     * @return The <code>MolSearchOptions</code> created
     */
    private MolSearchOptions getSearchOptionsFromGUI() {
        // Starting from the parsed text area keeps options that have no control on this panel.
        // Each step below then overwrites the options that do have a control.
        MolSearchOptions mso = getSearchOptionsFromTextArea();
        // The search type fixes which object is used, so the parsed options are replaced by the
        // object returned for the combo's search type before the controls are applied.
        mso = getOptionWithCorrectedSearchType(mso);

        mso.setMarkushEnabled(markushEnabledCheckBox.isSelected());
        mso.setOrderSensitiveSearch(orderCheckBox.isSelected());

        final int tautomerSelectedIndex = tautomerSearchTypeComboBox.getSelectedIndex();
        if (tautomerSelectedIndex >= 4) {
            throw new IllegalStateException("Invalid tautomer search option.");
        }
        mso.setTautomerSearch(tautomerSelectedIndex);

        mso.setExactBondMatching(exactBondCheckBox.isSelected());
        mso.setExactQueryAtomMatching(exactQueryAtomCheckBox.isSelected());

        // No selection (-1) leaves the default code 0.
        int hitOrdering = 0;
        switch (hitOrderingComboBox.getSelectedIndex()) {
            case 0:
                hitOrdering = 0;
                break;
            case 1:
                hitOrdering = 1;
                break;
        }
        mso.setHitOrdering(hitOrdering);

        // The variable is reused for charge, isotope and radical. A combo with no selection
        // therefore inherits the previous combo's value instead of 0.
        int matching = 0;
        switch (exactChargeComboBox.getSelectedIndex()) {
            case 0:
                matching = 0;
                break;
            case 1:
                matching = 1;
                break;
            case 2:
                matching = 2;
                break;
        }
        mso.setChargeMatching(matching);

        switch (exactIsotopeComboBox.getSelectedIndex()) {
            case 0:
                matching = 0;
                break;
            case 1:
                matching = 1;
                break;
            case 2:
                matching = 2;
                break;
        }
        mso.setIsotopeMatching(matching);

        switch (exactRadicalComboBox.getSelectedIndex()) {
            case 0:
                matching = 0;
                break;
            case 1:
                matching = 1;
                break;
            case 2:
                matching = 2;
                break;
        }
        mso.setRadicalMatching(matching);

        // Index 1 ("Exact") maps to code 2, and index 2 ("Ignore") maps to code 1. The remaining
        // indexes equal their codes.
        int stereoSearchType = 0;
        switch (stereoSearchComboBox.getSelectedIndex()) {
            case 0:
                stereoSearchType = 0;
                break;
            case 1:
                stereoSearchType = 2;
                break;
            case 2:
                stereoSearchType = 1;
                break;
            case 3:
                stereoSearchType = 3;
                break;
            case 4:
                stereoSearchType = 4;
                break;
        }
        mso.setStereoSearchType(stereoSearchType);

        int stereoModel = 0;
        switch (stereoModelComboBox.getSelectedIndex()) {
            case 0:
                stereoModel = 0;
                break;
            case 1:
                stereoModel = 1;
                break;
            case 2:
                stereoModel = 2;
                break;
            case 3:
                stereoModel = 3;
                break;
        }
        mso.setStereoModel(stereoModel);

        // Index 0 ("Marked") gives code 1, and index 1 ("All") gives code 0. No selection keeps 0.
        int dbsMode = 0;
        switch (doubleBondStereoComboBox.getSelectedIndex()) {
            case 0:
                dbsMode = 1;
                break;
            case 1:
                dbsMode = 0;
                break;
            case 2:
                dbsMode = 2;
                break;
        }
        mso.setDoubleBondStereoMatchingMode(dbsMode);
        
        mso.setQueryAbsoluteStereo(queryAbsStereoCheckBox.isSelected());
        mso.setTargetAbsoluteStereo(targetAbsStereoCheckBox.isSelected());

        // ALL is also the result when the combo has no selection. The broad translation below
        // follows the same rule.
        HomologyTranslationOption narrowTranslation = HomologyTranslationOption.ALL;
        switch (homologyNarrowTranslationComboBox.getSelectedIndex()) {
            case 0:
                narrowTranslation = HomologyTranslationOption.ALL;
                break;
            case 1:
                narrowTranslation = HomologyTranslationOption.MARKED;
                break;
            case 2:
                narrowTranslation = HomologyTranslationOption.NONE;
                break;
        }
        mso.setHomologyNarrowTranslation(narrowTranslation);

        HomologyTranslationOption broadTranslation = HomologyTranslationOption.ALL;
        switch (homologyBroadTranslationComboBox.getSelectedIndex()) {
            case 0:
                broadTranslation = HomologyTranslationOption.ALL;
                break;
            case 1:
                broadTranslation = HomologyTranslationOption.MARKED;
                break;
            case 2:
                broadTranslation = HomologyTranslationOption.NONE;
                break;
        }
        mso.setHomologyBroadTranslation(broadTranslation);

        // Indexes 0..4 map to codes 2, 3, 4, 1, 0. No selection keeps 0, the same code as "All
        // (any-atom)".
        int undefinedRAtom = 0;
        switch (undefinedRAtomComboBox.getSelectedIndex()) {
            case 0:
                undefinedRAtom = 2;
                break;
            case 1:
                undefinedRAtom = 3;
                break;
            case 2:
                undefinedRAtom = 4;
                break;
            case 3:
                undefinedRAtom = 1;
                break;
            case 4:
                undefinedRAtom = 0;
                break;
        }
        mso.setUndefinedRAtom(undefinedRAtom);

        // The values are copied even while the boxes are disabled for a non-group mode.
        mso.setBridgingRAllowed(bridgingRCheckBox.isSelected());
        mso.setRLigandEqualityCheck(RLigandEqualityCheckBox.isSelected());
        // This repeats the step done in getSearchOptionsFromTextArea, because the object returned
        // by getOptionWithCorrectedSearchType is not the one that step was applied to.
        mso.setHitIndexType(getHitIndexType());
        return mso;
    }

    /**
     * Returns a MolSearchOptions object corrected for search type.
     * @param mso the MolSearchOptions to correct
     * @return the corrected MolSearchOptions
     */
    private MolSearchOptions getOptionWithCorrectedSearchType(final MolSearchOptions mso) {
        // A new object is built with the search type from the combo and passed to clonecopyOptions
        // on the parsed object. The new object is returned in place of the original.
        final MolSearchOptions msoCorrected = new MolSearchOptions(getSearchTypeFromCombo());
        mso.clonecopyOptions(msoCorrected);
        return msoCorrected;
    }

    /**
     * Returns the currently selected search type from the combo box.
     * @return the currently selected search type from the combo box
     */
    private int getSearchTypeFromCombo() {
        // This is the inverse of the search-type switch in setSearchOptionsOnGUI. For example,
        // index 3 ("Full fragment") gives 7. No selection (-1) leaves 0, which no entry produces.
        int searchType = 0;
        switch (searchTypeComboBox.getSelectedIndex()) {
            case 0:
                searchType = 2;
                break;
            case 1:
                searchType = 5;
                break;
            case 2:
                searchType = 4;
                break;
            case 3:
                searchType = 7;
                break;
            case 4:
                searchType = 6;
                break;
            case 5:
                searchType = 3;
                break;
        }
        return searchType;
    }

    /**
     * Sets the given <code>MolSearchOptions</code> object to the text area of the options.
     * @param mso The parameters stored in <code>MolSearchOptions</code> object
     */
    private void setSearchOptionsOnTextArea(final MolSearchOptions mso) {
        // The text format is whatever MolSearchOptions.toString writes with a newline separator,
        // and setOptions reads it back in getSearchOptionsFromTextArea.
        optionsTextArea.setText(mso.toString("\n"));
    }

    /**
     * Creates the <code>MolSearchOptions</code> from the options text area.
     * @return the created <code>MolSearchOptions</code>
     */
    private MolSearchOptions getSearchOptionsFromTextArea() {
        final String options = optionsTextArea.getText();
        // The base object always uses search type 2, the code of the "Substructure" entry. Blank
        // or whitespace-only text keeps all of its defaults, and setOptions is not called.
        final MolSearchOptions mso = new MolSearchOptions(2);
        if (options.trim().length() > 0) {
            mso.setOptions(options);
        }
        // The hit index type comes from the display tab, not from the text, so it overrides any
        // value the text supplied.
        mso.setHitIndexType(getHitIndexType());
        return mso;
    }

    /**
     * Returns the hit index type.
     * @return the hit index type
     */
    private int getHitIndexType() {
        // The result is 0 only for "Original". Either reduction mode, or an index that
        // getMarkushDisplayMode maps to a nonzero code, yields 1.
        return getMarkushDisplayMode() == 0
            ? 0 : 1;
    }


    /**
     * Displays either the GUI or the text area depending on which option had been set last.
     * If the representation that was shown last contained valid parameters, they are transferred to the other representation.
     */
    public void showOptions() {
        // This runs after a radio button has already changed, so the selected button names the
        // target view. With GUI selected, the text that was showing is parsed into the controls,
        // and with text selected, the controls are serialized into the text.
        try {
            if (optionsGUIRadioButton.isSelected()) {
                final MolSearchOptions mso = getSearchOptionsFromTextArea();
                setSearchOptionsOnGUI(mso);
            } else {
                final MolSearchOptions mso = getSearchOptionsFromGUI();
                setSearchOptionsOnTextArea(mso);
            }
            // The card is switched only after the transfer succeeds, so a failed parse keeps the
            // old card visible.
            CardLayout cl = (CardLayout) optionsPanel.getLayout();
            cl.show(optionsPanel, optionsGUIRadioButton.isSelected() ? OPTIONS_GUI : OPTIONS_TEXT);
        } catch (IllegalArgumentException e) {
            optionsTextRadioButton.setSelected(true);

            JOptionPane.showMessageDialog(this, e.getMessage(), "Invalid option", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Initializes the components of this panel.
     */
    private void init() {
        // The layout puts the view selector with its separator in the north and the card panel in
        // the centre.
        setLayout(new BorderLayout());
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        topPanel.add(new JLabel("Options"), gc);
        gc.gridx++;
        topPanel.add(optionsGUIRadioButton, gc);
        gc.gridx++;
        topPanel.add(optionsTextRadioButton, gc);
        // The ButtonGroup keeps exactly one of the two views selected, which the selected-button
        // checks in getSearchOptions and showOptions depend on.
        ButtonGroup bg = new ButtonGroup();
        bg.add(optionsGUIRadioButton);
        bg.add(optionsTextRadioButton);
        ActionListener optionsActionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                showOptions();
            }
        };
        optionsGUIRadioButton.addActionListener(optionsActionListener);
        optionsTextRadioButton.addActionListener(optionsActionListener);

        // Choosing a search type resets every control to the defaults of a new MolSearchOptions
        // for that type. Other edits made on the GUI are discarded.
        ActionListener searchTypeActionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                final MolSearchOptions mso = new MolSearchOptions(getSearchTypeFromCombo());
                setSearchOptionsOnGUI(mso);
            }
        };
        searchTypeComboBox.addActionListener(searchTypeActionListener);

        // The separator spans the three columns used by the label and the two radio buttons.
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 3;
        topPanel.add(new JSeparator(), gc);

        add(topPanel, BorderLayout.NORTH);
        // optionsPanel is null until this call, so it must come before the panel is added.
        createOptionsPanel();
        add(optionsPanel, BorderLayout.CENTER);
    }

    /**
     * Creates the panel for the options. It has two representations, text area and GUI. One of the two representations is visible at
     * a time. The previously shown representation can be transferred to the other one by calling <code>showOptions</code>.
     */
    private void createOptionsPanel() {
        // The text area is created here rather than with the fields, so it exists only after init
        // has run.
        optionsPanel = new JPanel();
        optionsTextArea = new JTextArea();
        optionsPanel.setLayout(new CardLayout(1, 1));

        JPanel textPanel = new JPanel();
        // The text area sits inside a BorderLayout panel wrapped by the scroll pane, so the text
        // can grow beyond the visible card.
        textPanel.setLayout(new BorderLayout());
        textPanel.add(optionsTextArea, BorderLayout.CENTER);

        JTabbedPane tabbedPane = new JTabbedPane();
        // The GUI card is added first, so CardLayout shows it at start, as the selected GUI radio
        // button says.
        optionsPanel.add(tabbedPane, OPTIONS_GUI);
        optionsPanel.add(new JScrollPane(textPanel), OPTIONS_TEXT);

        tabbedPane.add("General", getGeneralPanel());
        tabbedPane.add("Exact matching", getExactPanel());
        tabbedPane.add("Stereo", getStereoPanel());
        tabbedPane.add("Homology", getHomologyPanel());
        tabbedPane.add("Undefined R-atom", getUndefinedRAtomPanel());

        // The Display tab nests its own tabs: "Hit" holds the alignment and Markush controls, and
        // "Similarity" holds the score display controls.
        final JTabbedPane subTabbedPane = new JTabbedPane();
        subTabbedPane.add("Hit", getHitDisplayOptionsPanel());
        subTabbedPane.add("Similarity", getSimilarityDisplayOptionsPanel());

        tabbedPane.add("Display", subTabbedPane);
    }

    /**
     * Returns the general panel.
     * @return the general panel
     */
    private JPanel getGeneralPanel() {
        // The grid has two columns, with a labelled combo on the left and a related check box on
        // the right in each row.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridwidth = 1;

        panel.add(getComboPanel("Search type:", searchTypeComboBox), gc);
        gc.gridx++;
        panel.add(markushEnabledCheckBox, gc);

        gc.gridx = 0;
        gc.gridy++;
        panel.add(getComboPanel("Tautomer search:", tautomerSearchTypeComboBox), gc);
        gc.gridx++;
        panel.add(genericTautomerCheckBox, gc);

        gc.gridx = 0;
        gc.gridy++;
        panel.add(getComboPanel("Hit ordering:", hitOrderingComboBox), gc);
        gc.gridx++;
        panel.add(orderCheckBox, gc);

        gc.gridx = 0;
        gc.gridy++;
        panel.add(markushMatcherCheckBox, gc);
        gc.gridx++;
        panel.add(daylightFormatCheckBox, gc);

        return panel;
    }

    /**
     * Returns the exact matching panel.
     * @return the exact matching panel
     */
    private JPanel getExactPanel() {
        // Each row holds one control in a single column, with the three matching combos wrapped
        // with their labels by getComboPanel.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;

        gc.gridwidth = 1;
        panel.add(exactBondCheckBox, gc);
        gc.gridy++;
        panel.add(exactQueryAtomCheckBox, gc);
        gc.gridy++;
        panel.add(getComboPanel(" Charge:", exactChargeComboBox), gc);
        gc.gridy++;
        panel.add(getComboPanel("Isotope:", exactIsotopeComboBox), gc);
        gc.gridy++;
        panel.add(getComboPanel("Radical:", exactRadicalComboBox), gc);

        return panel;
    }

    /**
     * Returns the stereo panel.
     * @return the stereo panel
     */
    private JPanel getStereoPanel() {
        // The first row skips column 1, so the stereo model combo lands in column 2 above the
        // absolute-stereo boxes.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        panel.add(getComboPanel("Stereo search:", stereoSearchComboBox), gc);
        gc.gridx++;
        gc.gridx++;
        panel.add(getComboPanel("Stereo model:", stereoModelComboBox), gc);
        gc.gridx = 0;
        gc.gridy++;
        panel.add(getComboPanel("Double bond:", doubleBondStereoComboBox), gc);

        gc.gridx = 0;
        gc.gridy++;
        // The query and target rows share one layout: a label, then the chiral-flag box, then the
        // absolute-stereo box.
        panel.add(new JLabel("Query"), gc);
        gc.gridx++;
        panel.add(queryChiralCheckBox, gc);
        gc.gridx++;
        panel.add(queryAbsStereoCheckBox, gc);

        gc.gridx = 0;
        gc.gridy++;
        panel.add(new JLabel("Target"), gc);
        gc.gridx++;
        panel.add(targetChiralCheckBox, gc);
        gc.gridx++;
        panel.add(targetAbsStereoCheckBox, gc);

        return panel;
    }

    /**
     * Returns the homology panel.
     * @return the homology panel
     */
    private JPanel getHomologyPanel() {
        // Narrow and broad translation sit in one column, one per row.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridwidth = 1;
        panel.add(getComboPanel("Narrow translation:", homologyNarrowTranslationComboBox), gc);
        gc.gridy++;
        panel.add(getComboPanel("Broad translation:", homologyBroadTranslationComboBox), gc);

        return panel;
    }

    /**
     * Returns the undefined R-atom panel.
     * @return the undefined R-atom panel
     */
    private JPanel getUndefinedRAtomPanel() {
        // The matching combo comes first, with the two group-only check boxes below it.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridwidth = 1;
        panel.add(getComboPanel("Matching:", undefinedRAtomComboBox), gc);
        gc.gridy++;
        panel.add(bridgingRCheckBox, gc);
        gc.gridy++;
        panel.add(RLigandEqualityCheckBox, gc);
        // Indexes 0..2 carry the codes 2..4 in getSearchOptionsFromGUI. The listener only enables
        // or disables the boxes and keeps their selected state.
        ActionListener undefinedRAtomActionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // the first three entries are the group matching modes
                final boolean enable = undefinedRAtomComboBox.getSelectedIndex() <= 2;
                bridgingRCheckBox.setEnabled(enable);
                RLigandEqualityCheckBox.setEnabled(enable);
            }
        };
        undefinedRAtomComboBox.addActionListener(undefinedRAtomActionListener);

        return panel;
    }

    /**
     * Returns the hit display options panel.
     * @return the hit display options panel
     */
    private JPanel getHitDisplayOptionsPanel() {
        // The four hit display controls are stacked in one column. They are read by
        // getSearchResultDisplayOptions and written by setSearchResultDisplayOptions.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridwidth = 1;
        panel.add(hitColoringEnabledCheckBox, gc);
        gc.gridy++;
        panel.add(getComboPanel("Hit alignment:", hitAlignmentComboBox), gc);
        gc.gridy++;
        panel.add(getComboPanel("Markush display mode:", markushDisplayModeComboBox), gc);
        gc.gridy++;
        panel.add(removeUnusedDefinitionsCheckBox, gc);

        return panel;
    }
    
    /**
     * Returns the similarity display options panel.
     * @return the similarity display options panel
     */
    private JPanel getSimilarityDisplayOptionsPanel() {
        // The similarity display controls are stacked in one column, with the score combo first.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridwidth = 1;
        panel.add(getComboPanel("Similarity score display:", similarityScoreDisplayComboBox), gc);
        gc.gridy++;
        panel.add(displayLabelsAndBoxesCheckBox, gc);
        gc.gridy++;
        panel.add(queryDisplayCheckBox, gc);

        return panel;
    }

    /**
     * The label and combo share a plain JPanel, whose default flow layout keeps the label to the
     * left of the combo.
     */
    private static JPanel getComboPanel(String label, JComboBox<String> combo) {
        JPanel panel = new JPanel();
        panel.add(new JLabel(label));
        panel.add(combo);
        return panel;
    }
    
}
