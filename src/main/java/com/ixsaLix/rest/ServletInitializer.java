/*
 * Lets the application start when deployed as a WAR in a servlet container, by pointing the
 * builder at the same configuration class that main uses.
 */
package com.ixsaLix.rest;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.web.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(RestApplication.class);
    }

}
