package cn.norrovia.idcheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ULIdCheckToolTest {
    @Test
    public void identityNumberRule() {
        assertTrue(ULIdCheckTool.checkIdentityLegality("11010519491231002X"));
        assertFalse("wrong check digit", ULIdCheckTool.checkIdentityLegality("110105194912310021"));
        assertFalse("future birth date", ULIdCheckTool.checkIdentityLegality("110105209901010012"));
        assertFalse("short", ULIdCheckTool.checkIdentityLegality("1101051949123100"));
    }
}
