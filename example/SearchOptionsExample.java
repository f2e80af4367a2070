import beldetia.jchem.gui.SearchOptionsPanel;
import beldetia.sss.search.MolSearchOptions;
import beldetia.util.HitColoringAndAlignmentOptions;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Embeds the search options panel as a calling program does: hands it the options given as
 * arguments, shows it in an OK/Cancel dialog and, on OK, prints what the user left in it.
 */
public class SearchOptionsExample {

    /**
     * Runs the example.
     * @param args <code>name:value</code> options applied to the substructure search defaults
     * @throws Exception if the dialog cannot be run on the event dispatch thread
     */
    public static void main(final String[] args) throws Exception {
        // Swing components are built and shown on the event dispatch thread. The explicit exit
        // ends the program once the dialog is gone, since AWT threads it started can keep the JVM
        // alive.
        SwingUtilities.invokeAndWait(() -> showOptions(args));
        System.exit(0);
    }

    /**
     * Shows the options in the dialog and prints them on OK. Invalid options end the program
     * with status 1.
     * @param args <code>name:value</code> options applied to the substructure search defaults
     */
    private static void showOptions(final String[] args) {
        try {
            final MolSearchOptions options = new MolSearchOptions(2);
            // Without arguments setOptions is skipped, because an empty text reaches it as one
            // empty pair and is refused.
            if (args.length > 0) {
                options.setOptions(String.join(" ", args));
            }
            final SearchOptionsPanel panel = new SearchOptionsPanel();
            panel.setSearchOptions(options);
            if (JOptionPane.showConfirmDialog(null, panel, "Search options", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
            // getSearchOptions can also throw IllegalArgumentException when the panel's text view
            // holds invalid options; the catch below handles that too.
            System.out.println(panel.getSearchOptions().toString("\n"));
            final HitColoringAndAlignmentOptions display = panel.getSearchResultDisplayOptions();
            System.out.println("coloringEnabled=" + display.isColoringEnabled()
                + " alignmentMode=" + display.getAlignmentMode()
                + " markushDisplayMode=" + display.getMarkushDisplayMode()
                + " removeUnusedDefinitions=" + display.isRemoveUnusedDefinitions()
                + " similarityScoreDisplay=" + display.getSimilarityScoreDisplay()
                + " displayLabelsAndBoxes=" + display.isDisplayLabelsAndBoxes()
                + " queryDisplay=" + display.isQueryDisplay());
            System.out.println("queryAbsStereo=" + panel.isQueryAbsStereo()
                + " targetAbsStereo=" + panel.isTargetAbsStereo()
                + " daylightMode=" + panel.isDaylightMode()
                + " genericTautomerSubstructureSearch=" + panel.isGenericTautomerSubstructureSearch()
                + " markushMatcherUsageAllowed=" + panel.isMarkushMatcherUsageAllowed());
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            // This exits on the event dispatch thread, so main never reaches its exit with status
            // 0.
            System.exit(1);
        }
    }
}
