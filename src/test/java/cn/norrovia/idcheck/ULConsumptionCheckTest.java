package cn.norrovia.idcheck;

import static cn.norrovia.idcheck.IdCheckKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import standin.IdCheckTimeServer;

@RunWith(RobolectricTestRunner.class)
public class ULConsumptionCheckTest {
	private IdCheckTimeServer time;
	private IdCheckKit kit;

	@Before
	public void setUp() throws Exception {
		time = timeServer("2026-12-09T15:00:00", Set.of());
		kit = new IdCheckKit();
	}

	@After
	public void tearDown() {
		time.stop();
	}

	@Test
	public void eightToFifteenSingleAndMonthlyLimits() throws Exception {
		kit.startMinor("吴一", id(10, 0), tencent());
		assertFalse(manager().checkPayLimit(5000));
		assertTrue(manager().checkPayLimit(5001));
		assertEquals(text("ul_identity_check_anti_addiction_8_to_15_years_old_out_of_charge_notice"), lastMessage());
		for (int i = 0; i < 3; i++) {
			manager().onPaySuccess(5000);
		}
		assertFalse(manager().checkPayLimit(5000));
		manager().onPaySuccess(5000);
		assertTrue(manager().checkPayLimit(1));
	}

	@Test
	public void belowEightAndSixteenToSeventeen() throws Exception {
		kit.startMinor("郑二", id(7, 300), tencent());
		assertTrue(manager().checkPayLimit(1));
		assertEquals(text("ul_identity_check_anti_addiction_below_8_years_old_charge_notice"), lastMessage());

		kit = new IdCheckKit();
		kit.startMinor("郑三", id(17, 0), tencent());
		assertFalse(manager().checkPayLimit(10000));
		assertTrue(manager().checkPayLimit(10001));
		assertEquals(text("ul_identity_check_anti_addiction_16_to_17_years_old_out_of_charge_notice"), lastMessage());
	}

	@Test
	public void consumptionControlOff() throws Exception {
		kit.startMinor("郑四", id(7, 300), tencent().consumptionControlEnable(false));
		assertFalse(manager().checkPayLimit(1));
	}

	@Test
	public void adultUnlimitedAndTouristOfferedRealName() throws Exception {
		kit.store("冯四", id(18, 0));
		kit.init(tencent());
		int shown = messages().size();
		assertFalse(manager().checkPayLimit(1000000));
		manager().onPaySuccess(1000000);
		assertFalse(manager().checkPayLimit(1000000));
		assertEquals(shown, messages().size());

		kit = new IdCheckKit();
		ULIdCheckTool.cleanIdentityInfo(kit.activity);
		kit.init(tencent().identityCheckLevel(1));
		dialog().findViewById(view("ul_message_dialog_confirm")).performClick();
		idle();
		dialog().findViewById(view("ul_btn_identity_check_cancel")).performClick();
		assertTrue(manager().checkPayLimit(100));
		idle();
		assertEquals(text("ul_identity_check_anti_addiction_tourist_charge_notice"), lastMessage());
		dialog().findViewById(view("ul_message_dialog_confirm")).performClick();
		idle();
		assertTrue(identityDialogShowing());
	}
}
