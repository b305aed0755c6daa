package com.ixsaLix.rest.instrumentation;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Test project instrumentation
 * 
 * Logs information collected for a session
 *
 */

public class Instrumentation {
	static final Logger logger = Logger.getLogger(Instrumentation.class);

	public static void logInformation(String sessionID, Map<String, Object> logMap) {
		//Log log to appropriate log file
		logger.info("Session ID = " + sessionID + " Map for this Session= " + logMap);
	}
}
