/*
 * Checks StringUtil.replace through the line its main prints and through direct calls.
 */
package lib.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import lib.Jobs;

/** J12. */
class StringUtilTest {

    @Test
    void j12ReplaceKeepsTheTextAroundTheMark() throws Exception {
        assertEquals("replace: this is a  big  problem\n", Jobs.run(StringUtil.class));
    }

    @Test
    void replaceTakesTheWholeSearchTextAndLeavesTextWithoutIt() {
        // The two-character mark is replaced as one unit, and input without the mark comes back
        // unchanged.
        assertEquals("a x b", StringUtil.replace("a ?? b", "??", "x"));
        assertEquals("no mark", StringUtil.replace("no mark", "?", "x"));
    }
}
