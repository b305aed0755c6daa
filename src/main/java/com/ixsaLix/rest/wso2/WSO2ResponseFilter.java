/*
 * After a secured request, adds the response status to the map that WSO2Filter stored and logs it
 * under the HTTP session id. It needs that request property to have been set first, and
 * getSession() creates a session if none exists yet.
 */
package com.ixsaLix.rest.wso2;

import com.ixsaLix.rest.instrumentation.Instrumentation;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

@Secured
@Provider
public class WSO2ResponseFilter implements ContainerResponseFilter {

	@Context
	private HttpServletRequest request;

	
	@Override
	public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {
		@SuppressWarnings("unchecked")
		Map<String, Object> logMap = (Map<String, Object>) requestContext.getProperty(WSO2Filter.LOG_MAP);
		logMap.put("status", responseContext.getStatus());
		Instrumentation.logInformation(request.getSession().getId(), logMap);
	}

}
