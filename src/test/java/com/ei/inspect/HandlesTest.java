/*
 * Starts one WebAppHost for every test, with an H2 in-memory database and a temporary app root,
 * and drives it over HTTP with has. Its helpers create buildings through the admin form and write
 * reservations straight into the host's EntityManager. The tests share that database and nothing
 * clears it, so each test uses its own account numbers.
 */
package com.ei.inspect;

import com.ei.inspect.data.*;
import com.ei.reservation.data.*;
import com.emergentideas.webhandle.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.util.*;

import org.eclipse.jetty.server.*;
import org.junit.*;

import static org.junit.Assert.*;

/** The handles' calls and screens over HTTP, on an in-memory database. */
public class HandlesTest {
	
	/**
	 * MONTH is 30 days, outside the 14 days offered for booking, so those reservations never
	 * change the available times.
	 */
	static final long HOUR = 3600000, MONTH = 720 * HOUR;
	static WebAppHost host;
	
	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets Jetty pick a free port, which has reads back. The override points the
		// persistence unit at an in-memory H2 database.
		host = WebAppHost.start(0, Files.createTempDirectory("inspect").toString(), Map.of("javax.persistence.jdbc.url", "jdbc:h2:mem:inspect"));
	}
	
	/** "status location body" of a GET, or a POST of the body, holding the text */
	static String has(String user, String path, String body, String text) throws IOException {
		HttpURLConnection c = (HttpURLConnection)new URL("http://localhost:" + ((ServerConnector)host.server.getConnectors()[0]).getLocalPort() + path).openConnection();
		// Redirects are not followed, so the 302 and its Location can be asserted.
		c.setInstanceFollowRedirects(false);
		// The password is the user name. A null user sends the name null, which the 401 check
		// uses.
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + user).getBytes()));
		if(body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes());
		}
		int status = c.getResponseCode();
		// Error statuses must be read from the error stream. A missing Location shows as null, as
		// in "200 null".
		String got = status + " " + c.getHeaderField("Location") + " " + new String((status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes());
		assertTrue(got, got.contains(text));
		return got;
	}
	
	static String api(String path, String body, String text) throws IOException {
		return has("inspector", "/api/v1/" + path, body, text);
	}
	
	static int building(String account, String sector) throws IOException {
		return Integer.parseInt(has("admin", "/building/create", "sanitationAccount=" + account + "&houseNumber=" + account + "&sector=" + sector, "302").replaceAll("(?s).*/(\\d+) .*", "$1"));
	}
	
	static int reserve(int buildingId, long start) {
		ReservedTime reserved = new ReservedTime();
		reserved.setForeignId(buildingId);
		reserved.setStartTime(new Date(start));
		host.entityManager.getTransaction().begin();
		host.entityManager.persist(reserved);
		host.entityManager.getTransaction().commit();
		return reserved.getId();
	}
	
	@Test
	public void apiSignIn() throws IOException {
		api("connection-test", null, "200 null connection-good");
		api("password-test", null, "200 null connection-good");
		has(null, "/api/v1/password-test", null, "401");
	}
	
	@Test
	public void syncAndAllBuildings() throws IOException {
		api("address/sync", "[{}]", "[{\"id\":");
		api("contact/sync", "[{}]", "[{\"id\":");
		api("building/sync", "[{\"residentContact\":{\"lastName\":\"S4\"}}]", "[{\"id\":");
		api("building/all", null, "\"lastName\":\"S4\"");
		api("noshow/sync", "[{\"id\":9006}]", ",\"clientId\":9006");
	}
	
	@Test
	public void inspectionsInBothDateFormats() throws IOException {
		// One date is in the slash form and one is an ISO instant, and both must be read.
		String saved = api("inspection/sync", "[{\"inspectionDate\":\"12/01/2026\"},{\"inspectionDate\":\"2026-12-02T10:00:00.000Z\"}]", "1796205600000");
		// The slash date must become midnight in the system time zone.
		assertTrue(saved.contains("" + LocalDate.of(2026, 12, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
		String id = api("past-inspections/ids", null, "200").replaceAll("(?s).*\\[(\\d+).*", "$1");
		api("past-inspections/inspection?ids=" + id, null, "[{\"id\":" + id);
	}
	
	@Test
	public void pictures() throws IOException {
		api("save-picture", "[{\"id\":\"p7\",\"mimeType\":\"image/png\",\"data\":\"data:,AAEC\"}]", "connection-good");
		api("picture/sizes", null, "\"p7\":{\"id\":\"p7\",\"name\":\"p7.png\",\"size\":3}");
		api("save-picture", "[{\"id\":\"../p7\",\"data\":\"\"}]", "500 Invalid picture id.");
	}
	
	@Test
	public void appointmentsAndTakenTimes() throws IOException {
		int reserved = reserve(building("A8", "N"), System.currentTimeMillis() + MONTH);
		api("inspection-appointments/all", null, "{\"id\":" + reserved + ",");
		api("taken-inpsection-times/" + LocalDate.now().plusDays(30), null, "{\"id\":" + reserved + ",");
	}
	
	@Test
	public void availableTimesLeaveOutTakenSlotsAndOtherSectorsDays() throws IOException {
		int north = building("A9", "North");
		String times = "available-inpsection-times/" + north;
		// Splitting on non-digits leaves the status in open[0], so open[1] is the earliest slot
		// and the last element is the latest.
		String[] open = api(times, null, "200").split("\\D+");
		long first = Long.parseLong(open[1]), last = Long.parseLong(open[open.length - 1]);
		reserve(north, first);
		// The South reservation falls on the last offered day. Without allSectors that whole day
		// drops out, taking last with it.
		reserve(building("B9", "South"), last - HOUR);
		// first is now taken, so the next slot that day, an hour later, must still be listed and
		// must not be the final element.
		String now = api(times, null, (first + HOUR) + ",");
		assertFalse(now.contains("" + first) || now.contains("" + last));
		// With allSectors the last day returns without the reserved slot at last - HOUR, so last -
		// 2 HOUR is followed directly by last.
		api(times + "?allSectors=true", null, (last - 2 * HOUR) + "," + last + "]");
	}
	
	@Test
	public void officeScreens() throws IOException {
		// The closing quote keeps the link for building 1 from matching the one for building 12.
		String link = "/building/" + building("A11", "N") + "\"";
		has("staff", "/building", null, "/building/search");
		has("staff", "/building/search?acctNumber=A11", null, link);
		has("staff", "/building/search?houseNumber=A11", null, link);
		has("staff", "/building/search?acctNumber=", null, "name=\"acctNumber\"");
		has("staff", "/building/all", null, link);
		has("inspector", "/building", null, "401");
	}
	
	@Test
	public void editAndCancelAppointment() throws IOException {
		int id = building("A14", "N"), reserved = reserve(id, System.currentTimeMillis() + MONTH);
		has("admin", "/building/" + id, "sanitationAccount=B14&basement=true", "/appointment/" + reserved + "/cancel");
		// The later value B14 shows that a staff post leaves the account unchanged while the
		// inspector notes are saved.
		has("staff", "/building/" + id, "sanitationAccount=C14&inspectorNotes=m", "Building has been updated.");
		// An empty basement keeps the earlier true, while exterior grade is set to false.
		has("admin", "/building/" + id, "basement=&exteriorGradeTowardsBuilding=false", "value=\"B14\"");
		Building building = host.entityManager.find(Building.class, id);
		assertEquals("m true false", building.getInspectorNotes() + " " + building.getBasement() + " " + building.getExteriorGradeTowardsBuilding());
		has("staff", "/appointment/" + reserved + "/cancel", "", "/building/" + id + " ");
		assertNull(host.entityManager.find(ReservedTime.class, reserved));
	}
	
	@Test
	public void ownerResidentAndLocation() throws IOException {
		String building = "/building/" + building("A15", "N");
		has("staff", building + "/owner", "lastName=Owen", building + " ");
		has("staff", building + "/resident", "lastName=Reese", "302");
		has("staff", building + "/building-location", "sector=W", "302");
		has("staff", building + "/owner", null, "value=\"Owen\"");
		has("staff", building + "/building-location", null, "value=\"W\"");
		// Searching by last name also finds buildings through their resident.
		has("staff", "/building/search?lastName=Reese", null, building + "\"");
	}
}
