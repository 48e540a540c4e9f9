// Stands in for the time service that cn.norrovia.idcheck.ULIdCheckManager asks at GET /returntime (setting idcheck.time.url):
// it answers {"date": now in epoch seconds, "isHoliday": 1 when today is in its holiday list, else 0}.
package standin;

import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.time.Clock;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

/**
 * Start: {@code IdCheckTimeServer s = new IdCheckTimeServer(Clock.systemDefaultZone(), Set.of(LocalDate.of(2026, 10, 1)));}
 * then {@code System.setProperty("idcheck.time.url", s.url() + "/returntime")}. A test may start it with a fixed clock.
 */
public class IdCheckTimeServer extends IdCheckStandin {
	private final Clock clock;
	private final Set<LocalDate> holidays;

	public IdCheckTimeServer(Clock clock, Set<LocalDate> holidays) throws IOException {
		this.clock = clock;
		this.holidays = holidays;
	}

	@Override
	protected String answer(String path, Map<String, String> form) {
		if (!"/returntime".equals(path)) {
			return null;
		}
		return new JsonObject().add("date", clock.millis() / 1000).add("isHoliday", holidays.contains(LocalDate.now(clock)) ? 1 : 0).toString();
	}
}
