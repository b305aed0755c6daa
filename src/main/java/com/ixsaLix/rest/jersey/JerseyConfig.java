/*
 * Registers with Jersey the request and response filters, multipart support and the /test
 * resource, and Spring picks this configuration up as a component.
 */
package com.ixsaLix.rest.jersey;

import com.ixsaLix.rest.TestRest;
import com.ixsaLix.rest.wso2.WSO2Filter;
import com.ixsaLix.rest.wso2.WSO2ResponseFilter;

import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.stereotype.Component;

@Component
public class JerseyConfig extends ResourceConfig {
    
    public JerseyConfig() {
        registerEndpoints();
    }
    
    private void registerEndpoints() {
    	register(WSO2Filter.class);
    	register(WSO2ResponseFilter.class);
    	register(MultiPartFeature.class);
        register(TestRest.class);
    }
}
