/*
 * Starts the Spring Boot application from the command line, with auto-configuration and component
 * scanning rooted at this package.
 */
package com.ixsaLix.rest;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class RestApplication {

	public static void main(String[] args) {
		SpringApplication.run(RestApplication.class, args);
	}
}
