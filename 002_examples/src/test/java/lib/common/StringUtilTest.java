package lib.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import lib.Jobs;

/** J12, and the query CartTotalsBean builds with it. */
class StringUtilTest {

    @Test
    void j12ReplaceKeepsTheTextAroundTheMark() throws Exception {
        assertEquals("replace: this is a  big  problem\n", Jobs.run(StringUtil.class));
        assertEquals("select * from cart_items where cart_id=12",
                StringUtil.replace("select * from cart_items where cart_id=?", "?", "12"));
    }
}
