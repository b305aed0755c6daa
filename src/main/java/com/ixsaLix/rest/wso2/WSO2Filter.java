/*
 * Checks, before each secured request, that the caller holds the rights the resource needs.
 * getRightName reduces the class @Path plus the HTTP method to a right name. getRights then looks
 * up "<name>.<action>" in the Spring environment, or falls back to the name paired with the
 * action. The caller's rights come from the payload of the X-JWT-Assertion header: a missing
 * header gives 401, and any missing right gives 403.
 */
package com.ixsaLix.rest.wso2;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.ws.rs.Path;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;

@Secured
@Provider
public class WSO2Filter implements ContainerRequestFilter {

	@Context
	private ResourceInfo resourceInfo;

	@Context
	private ServletConfig config;
	
	@Autowired
	Environment env;
	

	static final Logger logger = Logger.getLogger(WSO2Filter.class);

	/**
	 * This is the property key that WSO2ResponseFilter reads to find the map and add the status to
	 * it.
	 */
	static final String LOG_MAP = "wso2.logMap";

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		// Only the class-level @Path is used, so TestRest with GET gives "test.GET".
		String resourcePath = resourceInfo.getResourceClass().getAnnotation(Path.class).value();
		String apiInvokeString = resourcePath.replaceAll("^/|/$", "").replace('/', '.') + "." + requestContext.getMethod();
		String rightName = getRightName(apiInvokeString);
		Map<String, String> rights = getRights(requestContext.getMethod(), rightName);
		Map<String, Object> logMap = new HashMap<String, Object>();
		logMap.put("rightName", rightName);
		logMap.put("rights", rights);
		// The map is stored before either abort below, so it is in place even when the request is
		// rejected.
		requestContext.setProperty(LOG_MAP, logMap);

		String assertion = requestContext.getHeaderString("X-JWT-Assertion");
		if (assertion == null) {
			requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).build());
			return;
		}
		// Takes the second dot-separated segment of the header, base64url-decodes it and parses it
		// as a JSON map; a header with no dot makes the index step throw.
		Map<?, ?> claims = new ObjectMapper().readValue(Base64.getUrlDecoder().decode(assertion.split("\\.")[1]), Map.class);
		Set<String> callerRights = new HashSet<String>();
		// If the claims have no "rights" entry, String.valueOf yields "null", which matches no
		// required right.
		for (String right : String.valueOf(claims.get("rights")).split(",")) {
			callerRights.add(right.trim().toLowerCase());
		}
		// Each required entry must be held as "<key>-<value>" in lower case, e.g. {test=view}
		// needs "test-view" among the caller's rights.
		for (Map.Entry<String, String> right : rights.entrySet()) {
			if (!callerRights.contains(right.getKey() + "-" + right.getValue().toLowerCase())) {
				requestContext.abortWith(Response.status(Response.Status.FORBIDDEN).build());
				return;
			}
		}
	}

	

	/**
	 * GET maps to view, DELETE to delete, and any other method to modify. A configured value such
	 * as "devices-view, groups-modify" becomes {devices=view, groups=modify}; an entry with no
	 * hyphen makes split(...)[1] throw. With no property set, the result is {lowercased
	 * name=action}, e.g. {test=view}.
	 */
	private Map<String, String> getRights(String httpMethod, String rightName) {
		Map<String, String> rightMap = new HashMap<String, String>();
		String action = null;
		String rights;
		if (httpMethod.equalsIgnoreCase("GET")) {
			action = "view";
		} else if (httpMethod.equalsIgnoreCase("DELETE")) {
			action = "delete";
		} else {
			action = "modify";
		}
		rights = env.getProperty(rightName + "." + action);

		if (rights != null) {
			for (String right : rights.split(",")) {
				rightMap.put(right.split("-")[0].trim().toLowerCase(), right.split("-")[1].trim());
			}
		} else {
			rightMap.put(rightName.toLowerCase(), action);
		}
		return rightMap;

	}

	/**
	 * Walks the segments from the end and takes the last one that is neither "id" nor an HTTP
	 * method name, so "test.GET" gives "test". If every segment is skipped, the result is "".
	 */
	private static String getRightName(String apiInvokeString) {
		String rightName = "";
		if (apiInvokeString.contains(".")) {
			String[] apiStringArray = apiInvokeString.split("\\.");
			int i = apiStringArray.length - 1;
			while (i >= 0) {
				// HttpMethod.resolve returns null for names that are not HTTP methods, so only
				// those segments are kept.
				if (apiStringArray[i].equalsIgnoreCase("id") || HttpMethod.resolve(apiStringArray[i].toUpperCase()) != null) {
					// Skip if ID or any http methods
				} else {
					rightName = apiStringArray[i];
					break;
				}
				i--;
			}
		} else {
			rightName = apiInvokeString;
		}

		// This is a separate if, so "heartbeats" becomes "communications", which none of the later
		// branches change.
		if (rightName.equalsIgnoreCase("heartbeats")) {
			rightName = "communications";
		}
		// These branches fold related resource names into one shared right name, e.g. users or
		// roles become "Roles and Users".
		if (rightName.equalsIgnoreCase("device") || rightName.equalsIgnoreCase("models")) {
			rightName = "devices";
		} else if (rightName.equalsIgnoreCase("users") || rightName.equalsIgnoreCase("roles")) {
			rightName = "Roles and Users";
		} else if (rightName.equalsIgnoreCase("groups") || rightName.equalsIgnoreCase("hierarchies")) {
			rightName = "Groups and Hierarchies";
		} else if (rightName.equalsIgnoreCase("customers")) {
			rightName = "Customer";
		} else if (rightName.equalsIgnoreCase("parameterDefinitionFiles") || rightName.equalsIgnoreCase("parameterPresentationFiles")
				|| rightName.equalsIgnoreCase("parameterDefinitionFile")) {
			rightName = "packageFiles";
		}
		return rightName;
	}
}
