/*
 * Checks that setOptions rejects each bad option pair, placed after a stereoModel:1 pair, with an
 * IllegalArgumentException whose message ends with that pair.
 */
package beldetia.sss.search;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The error paths of reading the options text.
 */
public class MolSearchOptionsTest {

    @Test
    public void setOptionsRefusesBadPairsNamingThem() {
        // The pairs cover a missing colon, an unknown name, and values the named option cannot
        // take.
        for (final String pair : new String[]{"tautomerSearch", "noSuchOption:1", "tautomerSearch:1.5",
                "markushEnabled:yes", "homologyNarrowTranslation:SOME"}) {
            // A fresh instance per pair keeps one failed call from affecting the next.
            final MolSearchOptions mso = new MolSearchOptions(2);
            final IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> mso.setOptions("stereoModel:1 " + pair));
            // The message doubles as the failure text, so a mismatch shows what was actually
            // reported.
            assertTrue(e.getMessage(), e.getMessage().endsWith(": " + pair));
        }
    }
}
