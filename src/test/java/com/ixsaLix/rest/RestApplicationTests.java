/*
 * Integration tests start the application on a random port and call /test through
 * TestRestTemplate, then check status codes, JSON bodies and captured console output. Every
 * request goes through the get helper, which builds an X-JWT-Assertion header whose payload holds
 * only a rights claim, so each test sets access through the rights string it passes. The
 * rights-property test sets a system property before its calls and clears it afterwards.
 */
package com.ixsaLix.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.skyscreamer.jsonassert.JSONAssert;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

import com.jayway.jsonpath.JsonPath;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
public class RestApplicationTests {

	/**
	 * Collects console output during each test so the logging test can read what the request
	 * wrote.
	 */
	@Rule
	public OutputCapture output = new OutputCapture();

	@Autowired
	private TestRestTemplate rest;

	/** GET with an X-JWT-Assertion carrying the given rights claim, or none when rights is null. */
	private ResponseEntity<String> get(String url, String rights) {
		HttpHeaders headers = new HttpHeaders();
		if (rights != null) {
			// JWT segments use URL-safe Base64 without padding; for example, rights "Test-view"
			// becomes the encoded form of {"rights":"Test-view"}.
			String claims = Base64.getUrlEncoder().withoutPadding().encodeToString(("{\"rights\":\"" + rights + "\"}").getBytes());
			// The token is a fixed first segment, the claims segment, and an empty third segment
			// after the trailing dot.
			headers.set("X-JWT-Assertion", "eyJhbGciOiJub25lIn0." + claims + ".");
		}
		return rest.exchange(url, HttpMethod.GET, new HttpEntity<Void>(headers), String.class);
	}

	@Test
	public void listsAllKeyHandlesWithMetaData() throws Exception {
		ResponseEntity<String> response = get("/test", "Test-view");
		assertEquals(HttpStatus.OK, response.getStatusCode());
		// Strict mode fails on extra fields and on array order, so the body must hold exactly
		// these five handles, sorted by id.
		JSONAssert.assertEquals("{metaData:{sort:'+id',offset:0,limit:5,count:5},keyHandles:["
				+ "{id:1,keyProfileName:Key_ProfileName_1},{id:2,keyProfileName:Key_ProfileName_2},{id:3,keyProfileName:Key_ProfileName_3},"
				+ "{id:4,keyProfileName:Key_ProfileName_4},{id:5,keyProfileName:Key_ProfileName_5}]}", response.getBody(), true);
	}

	@Test
	public void filtersById() {
		// The comma list and the repeated parameter must give the same result; an unmatched id
		// yields 204 and a non-numeric id yields 500.
		assertEquals(Arrays.asList(2, 4), JsonPath.read(get("/test?id=2,4", "Test-view").getBody(), "$.keyHandles[*].id"));
		assertEquals(Arrays.asList(2, 4), JsonPath.read(get("/test?id=2&id=4", "Test-view").getBody(), "$.keyHandles[*].id"));
		assertEquals(HttpStatus.NO_CONTENT, get("/test?id=100", "Test-view").getStatusCode());
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, get("/test?id=x", "Test-view").getStatusCode());
	}

	@Test
	public void picksFields() {
		String idOnly = get("/test?fields=id", "Test-view").getBody();
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), JsonPath.read(idOnly, "$.keyHandles[*].id"));
		// JsonPath returns an empty list when no element has the field, which shows that fields=id
		// drops keyProfileName.
		assertEquals(Collections.emptyList(), JsonPath.read(idOnly, "$.keyHandles[*].keyProfileName"));

		String computedAfterComma = get("/test?fields=id,upper(keyProfileName) AS keyProfileName", "Test-view").getBody();
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), JsonPath.read(computedAfterComma, "$.keyHandles[*].id"));
		assertEquals("Key_ProfileName_3", JsonPath.read(computedAfterComma, "$.keyHandles[2].keyProfileName"));

		String computedFirst = get("/test?fields=upper(keyProfileName) AS keyProfileName", "Test-view").getBody();
		assertEquals("Key_ProfileName_1", JsonPath.read(computedFirst, "$.keyHandles[0].keyProfileName"));
		// When the computed field is the only one requested, no id is returned.
		assertEquals(Collections.emptyList(), JsonPath.read(computedFirst, "$.keyHandles[*].id"));
	}

	@Test
	public void refusesWithoutAssertionOrRight() {
		assertEquals(HttpStatus.UNAUTHORIZED, get("/test", null).getStatusCode());
		// A missing header gives 401, while rights lacking Test-view give 403, even when they
		// include Test-modify.
		assertEquals(HttpStatus.FORBIDDEN, get("/test", "Devices-view").getStatusCode());
		assertEquals(HttpStatus.FORBIDDEN, get("/test", "Test-modify").getStatusCode());
	}

	@Test
	public void rightsPropertyChangesRightsNeeded() {
		// The property replaces the rights needed, so a caller holding Test-view but not
		// Reports-view is refused.
		System.setProperty("test.view", "Devices-view,Reports-view");
		try {
			assertEquals(HttpStatus.FORBIDDEN, get("/test", "Test-view,Devices-view").getStatusCode());
			assertEquals(HttpStatus.OK, get("/test", "Reports-view,Devices-view").getStatusCode());
		} finally {
			// Clearing the property in finally keeps the default rights for later tests in the
			// same JVM.
			System.clearProperty("test.view");
		}
	}

	@Test
	public void logsInstrumentationForEachSecuredResponse() {
		get("/test", "Devices-view");
		String line = output.toString();
		// (?s) lets .* match across newlines, because the captured output spans many lines.
		assertTrue(line, line.matches("(?s).*Session ID = \\w+ Map for this Session= \\{.*"));
		// A refused (403) request is still logged with its right name, parsed rights map and
		// status.
		assertTrue(line, line.contains("rightName=test") && line.contains("rights={test=view}") && line.contains("status=403"));
	}
}
