/*
 * Drives SearchOptionsPanel on the event dispatch thread as a user and an embedding program would.
 * Each test builds a fresh panel in the shared field, then works through its public getters and
 * setters or through its controls. Helpers find those controls by walking the component tree:
 * combo boxes by the text of a label in the same parent, buttons by their own text, and the text
 * area as the first one found. Most checks compare MolSearchOptions written with toString("\n").
 * One test leaves the event thread so it can wait for a modal error dialog that the panel opens.
 */
package beldetia.jchem.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import beldetia.sss.search.MolSearchOptions;
import beldetia.util.HitColoringAndAlignmentOptions;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Uses the panel as an embedding program and its user do: through its public methods and its
 * controls. The controls are found by their labels.
 */
public class SearchOptionsPanelTest {

    /**
     * Read by the lambdas and by combo, button and textArea, so each test assigns it before
     * calling any of those helpers.
     */
    private SearchOptionsPanel panel;

    @Test
    public void setSearchOptionsFillsBothViewsAndComesBack() throws Exception {
        onEdt(() -> {
            panel = new SearchOptionsPanel();
            final MolSearchOptions mso = new MolSearchOptions(3);
            mso.setOptions("markushEnabled:false tautomerSearch:3 chargeMatching:1 stereoSearchType:2"
                + " doubleBondStereoMatchingMode:0 homologyBroadTranslation:NONE undefinedRAtom:1"
                + " bridgingRAllowed:true");
            panel.setSearchOptions(mso);

            // Search type 3 is expected as Similarity, tautomerSearch 3 as the ignore-stereo
            // choice, stereoSearchType 2 as Exact, doubleBondStereoMatchingMode 0 as All and
            // undefinedRAtom 1 as Undefined R.
            assertEquals("Similarity", combo("Search type:").getSelectedItem());
            assertEquals("ignore tautomer stereo", combo("Tautomer search:").getSelectedItem());
            assertEquals("Exact", combo("Stereo search:").getSelectedItem());
            assertEquals("All", combo("Double bond:").getSelectedItem());
            assertEquals("None", combo("Broad translation:").getSelectedItem());
            assertEquals("Undefined R", combo("Matching:").getSelectedItem());
            assertTrue(button("Bridging R allowed").isSelected());
            // undefinedRAtom 1 lies outside the group range 2 to 4, so the box keeps its true
            // value but is expected to be disabled.
            assertFalse(button("Bridging R allowed").isEnabled());
            // Both the text view and the getter must reproduce the given options exactly, so an
            // option set only through text, such as markushEnabled:false, must survive.
            assertEquals(mso.toString("\n"), textArea().getText());
            assertEquals(mso.toString("\n"), panel.getSearchOptions().toString("\n"));
        });
    }

    @Test
    public void tabEditsReachSearchOptions() throws Exception {
        onEdt(() -> {
            panel = new SearchOptionsPanel();
            combo("Search type:").setSelectedItem("Full");
            combo("Stereo search:").setSelectedItem("Exact");
            combo("Double bond:").setSelectedItem("All");
            combo("Matching:").setSelectedItem("All (any-atom)");
            combo("Markush display mode:").setSelectedItem("Markush reduction");

            final MolSearchOptions mso = panel.getSearchOptions();
            // The choices map back to numbers: Full to 4, Exact to 2, All to double bond mode 0,
            // and All (any-atom) to 0.
            assertEquals(4, mso.getSearchType());
            assertEquals(2, mso.getStereoSearchType());
            assertEquals(0, mso.getDoubleBondStereoMatchingMode());
            assertEquals(0, mso.getUndefinedRAtom());
            // Markush reduction display is expected to set hitIndexType to 1. The check can use
            // endsWith because hitIndexType is the last key put into the ordered map.
            assertTrue(mso.toString(" ").endsWith(" hitIndexType:1"));
        });
    }

    @Test
    public void textViewIsReadBySearchOptions() throws Exception {
        onEdt(() -> {
            panel = new SearchOptionsPanel();
            button("Display as Text").doClick();
            // Newlines split pairs just as spaces do. Options not named keep their type 2
            // defaults, which the markushEnabled check confirms.
            textArea().setText("searchType:6 tautomerSearch:1\nhomologyNarrowTranslation:MARKED\n");
            final MolSearchOptions mso = panel.getSearchOptions();
            assertEquals(6, mso.getSearchType());
            assertEquals(1, mso.getTautomerSearch());
            assertEquals("MARKED", mso.getHomologyNarrowTranslation().name());
            assertTrue(mso.isMarkushEnabled());

            textArea().setText(" \n");
            // Blank text is expected to give a new type 2 object's defaults rather than an error.
            // setOptions alone would reject it, because trimming leaves a single empty pair
            // without a colon.
            assertEquals(new MolSearchOptions(2).toString("\n"), panel.getSearchOptions().toString("\n"));

            textArea().setText("stereoModel:two");
            // Integer.valueOf fails on "two", so parseValue throws with the whole pair in its
            // message.
            assertThrows(IllegalArgumentException.class, () -> panel.getSearchOptions());
        });
    }

    @Test
    public void switchingViewsCarriesEditsAndRefusesInvalidText() throws Exception {
        onEdt(() -> {
            panel = new SearchOptionsPanel();
            button("Bond").doClick();
            button("Display as Text").doClick();
            // Clicking Bond sets exactBondMatching, and switching to text must carry that value
            // over.
            assertTrue(textArea().getText().contains("exactBondMatching:true"));

            textArea().setText(textArea().getText().replace("stereoModel:0", "stereoModel:2"));
            button("Display on GUI").doClick();
            assertEquals("Global", combo("Stereo model:").getSelectedItem());
            assertTrue(panel.getSearchOptions().isExactBondMatching());

            button("Display as Text").doClick();
            textArea().setText("stereoModel:two");
        });
        // The invalid text makes this click open a modal dialog. invokeAndWait would block until
        // the dialog closed, so the click is queued and this thread polls for the dialog instead.
        SwingUtilities.invokeLater(() -> button("Display on GUI").doClick());
        final JDialog dialog = waitForDialog("Invalid option");
        // Read before dispose. The checks then run in a later event, after the click handler has
        // resumed.
        final Object message = all(dialog, JOptionPane.class).get(0).getMessage();
        onEdt(dialog::dispose);
        onEdt(() -> {
            assertTrue(message.toString().contains("stereoModel:two"));
            // The refused switch must leave the text view selected and visible, with the user's
            // text untouched.
            assertTrue(button("Display as Text").isSelected());
            assertTrue(SwingUtilities.getAncestorOfClass(JScrollPane.class, textArea()).isVisible());
            assertEquals("stereoModel:two", textArea().getText());
        });
    }

    @Test
    public void choosingSearchTypeResetsTabs() throws Exception {
        onEdt(() -> {
            panel = new SearchOptionsPanel();
            final MolSearchOptions mso = new MolSearchOptions(2);
            mso.setOptions("orderSensitiveSearch:true stereoModel:3 undefinedRAtom:1 queryAbsoluteStereo:false");
            panel.setSearchOptions(mso);
            combo("Search type:").setSelectedItem("Superstructure");
            // Choosing a type is expected to drop all four earlier edits and match new
            // MolSearchOptions(6) exactly.
            assertEquals(new MolSearchOptions(6).toString("\n"), panel.getSearchOptions().toString("\n"));
        });
    }

    @Test
    public void undefinedRAtomChoiceEnablesRCheckboxes() throws Exception {
        onEdt(() -> {
            panel = new SearchOptionsPanel();
            combo("Matching:").setSelectedItem("Undefined R");
            assertFalse(button("Bridging R allowed").isEnabled());
            assertFalse(button("R-ligand equality check").isEnabled());
            combo("Matching:").setSelectedItem("Group/H/Empty");
            assertTrue(button("Bridging R allowed").isEnabled());
            assertTrue(button("R-ligand equality check").isEnabled());
        });
    }

    @Test
    public void displayOptionsComeBack() throws Exception {
        onEdt(() -> {
            panel = new SearchOptionsPanel();
            final HitColoringAndAlignmentOptions hco = new HitColoringAndAlignmentOptions();
            hco.setColoringEnabled(false);
            hco.setAlignmentMode(HitColoringAndAlignmentOptions.ALIGNMENT_PARTIAL_CLEAN);
            hco.setMarkushDisplayMode(2);
            hco.setRemoveUnusedDefinitions(false);
            hco.setSimilarityScoreDisplay(1);
            hco.setDisplayLabelsAndBoxes(true);
            hco.setQueryDisplay(true);
            panel.setSearchResultDisplayOptions(hco);

            final HitColoringAndAlignmentOptions back = panel.getSearchResultDisplayOptions();
            assertFalse(back.isColoringEnabled());
            assertEquals(HitColoringAndAlignmentOptions.ALIGNMENT_PARTIAL_CLEAN, back.getAlignmentMode());
            assertEquals(2, back.getMarkushDisplayMode());
            assertFalse(back.isRemoveUnusedDefinitions());
            assertEquals(1, back.getSimilarityScoreDisplay());
            assertTrue(back.isDisplayLabelsAndBoxes());
            assertTrue(back.isQueryDisplay());

            hco.setAlignmentMode(3);
            // 3 matches none of the ALIGNMENT_* values 0 to 2, so the setter is expected to reject
            // it.
            assertThrows(IllegalArgumentException.class, () -> panel.setSearchResultDisplayOptions(hco));
        });
    }

    @Test
    public void newPanelInWindowShowsTabs() throws Exception {
        onEdt(() -> {
            panel = new SearchOptionsPanel();
            final JFrame frame = new JFrame();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            try {
                // After pack and show, the tabs are visible and the text area is not, so the panel
                // starts in the GUI view.
                assertTrue(all(panel, JTabbedPane.class).get(0).isShowing());
                assertFalse(textArea().isShowing());
            } finally {
                // Runs in finally so that a failed assertion does not leave the frame open.
                frame.dispose();
            }
        });
    }

    /**
     * Runs the code on the event dispatch thread and passes on what it throws.
     * @param code the code to run
     */
    private static void onEdt(final Runnable code) throws Exception {
        try {
            // Anything the code throws arrives wrapped in InvocationTargetException.
            SwingUtilities.invokeAndWait(code);
        } catch (InvocationTargetException e) {
            // Errors are unwrapped first so that an AssertionError from the event thread reaches
            // JUnit as a test failure.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            // A Runnable cannot throw checked exceptions, so the cause here is a RuntimeException
            // and the cast holds.
            throw (Exception) e.getCause();
        }
    }

    /**
     * Waits until a dialog with the title is showing.
     * @param title the title of the dialog
     * @return the dialog
     */
    private static JDialog waitForDialog(final String title) throws InterruptedException {
        // Polls up to 200 times at 50 ms, a limit of 10 seconds.
        for (int i = 0; i < 200; i++) {
            for (final Window window : Window.getWindows()) {
                // The isShowing test skips dialogs that were disposed earlier but still appear in
                // getWindows.
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Returns the components of a type in a container, at any depth.
     * @param container the container
     * @param type the type of the components
     * @return the components
     */
    private static <T> List<T> all(final Container container, final Class<T> type) {
        final List<T> found = new ArrayList<T>();
        // Walks depth first and adds a container before its children. A combo box is itself a
        // Container, so its inner parts are searched as well.
        for (final Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(all((Container) component, type));
            }
        }
        return found;
    }

    /**
     * Returns the combo box beside a label.
     * @param label the text of the label
     * @return the combo box
     */
    private JComboBox<?> combo(final String label) {
        for (final JLabel each : all(panel, JLabel.class)) {
            if (each.getText().equals(label)) {
                // Expects each label to share its parent with its own combo box, and takes the
                // first combo box found in that parent.
                return all(each.getParent(), JComboBox.class).get(0);
            }
        }
        throw new AssertionError("no combo " + label);
    }

    /**
     * Returns the first button with a text.
     * @param text the text of the button
     * @return the button
     */
    private AbstractButton button(final String text) {
        for (final AbstractButton each : all(panel, AbstractButton.class)) {
            // Compares as text.equals so that buttons with null text do not throw.
            if (text.equals(each.getText())) {
                return each;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Returns the options text area.
     * @return the text area
     */
    private JTextArea textArea() {
        // Takes the first text area in depth order; the tests treat it as the options text.
        return all(panel, JTextArea.class).get(0);
    }
}
