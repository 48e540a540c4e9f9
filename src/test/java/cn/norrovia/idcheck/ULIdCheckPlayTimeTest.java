package cn.norrovia.idcheck;

import static cn.norrovia.idcheck.IdCheckKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import standin.IdCheckTimeServer;

@RunWith(RobolectricTestRunner.class)
public class ULIdCheckPlayTimeTest {
	private static final String NAME = "周九";
	private static final String MINOR = id(13, 0);
	private IdCheckTimeServer time;
	private IdCheckKit kit;

	@After
	public void tearDown() {
		if (time != null) {
			time.stop();
		}
	}

	/** A stored minor starts the SDK while the time service says it is that local time. */
	private void startAt(String localTime, Set<LocalDate> serverHolidays, ULIdCheckConfig.Builder config) throws Exception {
		if (time != null) {
			time.stop();
		}
		time = timeServer(localTime, serverHolidays);
		kit = new IdCheckKit();
		kit.startMinor(NAME, MINOR, config);
	}

	private static String remain(int minutes) {
		return String.format(text("ul_identity_check_anti_addiction_remain_game_time_notice"), minutes);
	}

	@Test
	public void warningsThenEndNotice() throws Exception {
		startAt("2026-12-11T20:55:00", Set.of(), tencent());
		assertEquals(Arrays.asList(remain(5) + "\n\n" + text("ul_identity_check_anti_addiction_8_to_15_years_old_charge_notice"), remain(5)), messages());
		assertTrue(manager().isOnPlayTime());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertEquals(remain(2), lastMessage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(remain(1), lastMessage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(text("ul_identity_check_anti_addiction_play_time_end_notice"), lastMessage());
		assertEquals(5, messages().size());
		assertFalse(manager().isOnPlayTime());
	}

	@Test
	public void playDays() throws Exception {
		String forbidden = text("ul_identity_check_anti_addiction_forbidden_time_notice");
		startAt("2026-12-09T20:30:00", Set.of(), tencent());
		assertEquals(forbidden, lastMessage());
		startAt("2026-12-09T20:30:00", Set.of(LocalDate.of(2026, 12, 9)), tencent());
		assertTrue(lastMessage().startsWith(remain(30)));
		startAt("2026-12-09T19:59:00", Set.of(LocalDate.of(2026, 12, 9)), tencent());
		assertEquals(forbidden, lastMessage());
		Calendar holiday = Calendar.getInstance();
		holiday.set(2026, Calendar.DECEMBER, 10);
		startAt("2026-12-10T20:30:00", Set.of(), tencent().holidays(List.of(holiday)));
		assertTrue(lastMessage().startsWith(remain(30)));
		startAt("2026-12-13T20:30:00", Set.of(), tencent());
		assertTrue(manager().isOnPlayTime());
		startAt("2026-12-13T20:30:00", Set.of(), tencent().weekHolidays(List.of(Calendar.SATURDAY)));
		assertEquals(forbidden, lastMessage());
	}

	@Test
	public void timeServiceErrorFallsBackToDeviceClock() throws Exception {
		TimeZone zone = deviceClockAt2030();
		try {
			time = timeServer("2026-12-09T15:00:00", Set.of());
			System.setProperty("idcheck.time.url", time.url() + "/missing");
			kit = new IdCheckKit();
			kit.startMinor(NAME, MINOR, tencent().weekHolidays(List.of(1, 2, 3, 4, 5, 6, 7)));
			assertTrue(manager().isOnPlayTime());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void playControlOff() throws Exception {
		time = timeServer("2026-12-09T20:30:00", Set.of());
		kit = new IdCheckKit();
		kit.store(NAME, MINOR);
		kit.init(tencent().playControlEnable(false));
		await(IdCheckKit::httpDone);
		idle();
		assertTrue(messages().isEmpty());
	}

	/** ULEntertainTimeCheck, the day's play-time counter: resumed before the identity is set, then counting until each pause. */
	@Test
	public void entertainCounterStopsOnPause() throws Exception {
		TimeZone zone = deviceClockAt2030();
		kit = new IdCheckKit();
		ULEntertainTimeCheck check = ULEntertainTimeCheck.getInstance();
		try {
			kit.init(tencent());
			check.onResume();
			check.setEntertainTimeLimit(new ULIdCheckManager.IdentityInfo(MINOR, NAME));
			check.onResume();
			await(() -> played() == 1000);
			check.onPause(); // as the first second is stored
			Thread.sleep(1500);
			assertEquals(1000, played());
			check.onResume();
			await(() -> played() == 2000);
			Thread.sleep(300);
			check.onPause(); // while the counter sleeps
			Thread.sleep(1500);
			assertEquals(2000, played());
		} finally {
			check.onPause();
			TimeZone.setDefault(zone);
		}
	}

	private int played() {
		return (int) ULCountTool.getInstance().get(kit.activity, ULEntertainTimeCheck.ENTERTAIN_TIME_LIMIT_ON_DAY_KEY, ULCountTool.MAP_KEY);
	}

	@Test
	public void retriggerKeepsOneClock() throws Exception {
		startAt("2026-12-12T20:10:00", Set.of(), tencent());
		awaitNotice(() -> manager().checkIdentity(kit.activity, NAME, MINOR));
		assertEquals("您已实名", toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(at("2026-12-12T20:10:10").millis(), manager().getCurrentServerTimeMillis());
		assertEquals(50, manager().getRemainTime());
	}
}
