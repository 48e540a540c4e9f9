package cn.norrovia.idcheck;

import static cn.norrovia.idcheck.IdCheckKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import standin.IdCheckOfficialServer;
import standin.IdCheckTimeServer;

@RunWith(RobolectricTestRunner.class)
public class ULIdCheckManagerInitTest {
	private IdCheckKit kit;
	private IdCheckOfficialServer official;
	private IdCheckTimeServer time;

	@Before
	public void setUp() throws Exception {
		kit = new IdCheckKit();
		official = new IdCheckOfficialServer(APP_ID, BIZ_ID, kit.activity.getPackageName());
	}

	@After
	public void tearDown() {
		official.stop();
		if (time != null) {
			time.stop();
		}
	}

	@Test
	public void refusedConfigs() {
		ULIdCheckConfig.TencentCloudConfig noKey = new ULIdCheckConfig.TencentCloudConfig();
		noKey.setSecretId(SECRET_ID);
		kit.init(tencent().identityCheckLevel(0));
		kit.init(new ULIdCheckConfig.Builder());
		kit.init(official(official.url()).identityCheckMode(1));
		kit.init(tencent().identityCheckModeConfig(noKey));
		assertEquals(Arrays.asList("id check is closed", "init:identityCheckModeConfig cannot be null",
				"identityCheckModeConfig not match identityCheckMode", "secretKey cannot be null or empty"), kit.initResults);
		manager().showIdentityDialog(kit.activity);
		assertEquals(null, dialog());
	}

	@Test
	public void unverifiedUserSeesNoticeThenRealNameDialog() {
		kit.init(official(official.url()));
		assertEquals(Arrays.asList("ok"), kit.initResults);
		assertTrue(dialog().isShowing());
		assertEquals(text("ul_identity_check_anti_addiction_notice"), lastMessage());
		dialog().findViewById(view("ul_message_dialog_confirm")).performClick();
		idle();
		assertTrue(identityDialogShowing());
	}

	@Test
	public void storedMinorGetsLimitsAndOnlineReport() throws Exception {
		time = timeServer("2026-12-09T15:00:00", Set.of());
		String number = id(12, 3);
		kit.store("张三", number);
		kit.init(official(official.url()));
		await(() -> official.reports().size() == 1 && !messages().isEmpty());
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(number) || log.msg.contains("张三")));
		Map<String, String> report = official.reports().get(0);
		assertEquals("1", report.get("bt"));
		assertEquals(report.get("userId"), report.get("di"));
		assertEquals(text("ul_identity_check_anti_addiction_forbidden_time_notice"), lastMessage());
		assertFalse(manager().isOnPlayTime());
		assertTrue(manager().checkPayLimit(5001));
	}
}
