package cn.norrovia.idcheck;

import static org.junit.Assert.assertEquals;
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
        assertTrue("born 10 days ago", ULIdCheckTool.checkIdentityLegality(IdCheckKit.id(0, 10)));
        assertFalse("born tomorrow", ULIdCheckTool.checkIdentityLegality(IdCheckKit.id(0, -1)));
    }

    @Test
    public void ageFromIdentityNumber() {
        assertEquals(17, new ULIdCheckManager.IdentityInfo(IdCheckKit.id(18, -1), "王").getAge());
        assertEquals(ULIdCheckManager.IdentityInfo.IdentityType.ADULT, new ULIdCheckManager.IdentityInfo(IdCheckKit.id(18, 0), "王").getIdentityType());
        assertEquals(ULIdCheckManager.IdentityInfo.IdentityType.UNKNOWN, new ULIdCheckManager.IdentityInfo("", "").getIdentityType());
    }
}
