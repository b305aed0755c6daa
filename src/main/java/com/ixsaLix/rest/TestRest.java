/*
 * Serves GET /test with a fixed set of five key-handle records, each a map holding id and
 * keyProfileName. An id query parameter narrows the set, and a fields parameter narrows the keys
 * kept in each record. The result is wrapped with sort and paging metadata. The method carries
 * Secured, so the rights check runs before it and the status logging runs after it.
 */
package com.ixsaLix.rest;

import com.ixsaLix.rest.util.VHQMetaData;
import com.ixsaLix.rest.wso2.Secured;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
@Path("/test")
@Api(value = "testKeyHandles", description = "ActionTypes Restful webservice")
public class TestRest {

	// Assigning the logger name to logger
	static final Logger logger = Logger.getLogger(TestRest.class);
	@Context
	HttpHeaders headers;

	/**
	 * fields defaults to "entity", which returns every key; any other value is read as a comma
	 * list of keys to keep.
	 */
	@Secured
	@GET
	@Produces("application/json")
	@ApiOperation(nickname = "Get All testKeyHandles fields", value = "", notes = "Get All TestKeyHandles", response = List.class, responseContainer = "TestKeyHandles List as json")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Returns the TestKeyHandles json as list with specific fields " + "and in sorted order of the sorting fields. "),
			@ApiResponse(code = 500, message = "Server error") })
	public Response sortFieldsAndPagination(@QueryParam("fields") @DefaultValue("entity") String fields, @Context UriInfo uriInfo) {
		Map<String, Object> keyHandles = new HashMap<String, Object>();
		Map<String, Object> responseMap = new HashMap<String, Object>();
		// Each remaining query parameter is stored as one comma-joined string, e.g. ?id=1&id=3
		// becomes "1,3".
		Map<String, Object> whereClauseList = new ConcurrentHashMap<String, Object>();
		try {
			List<Integer> validIds = new ArrayList<Integer>();
			validIds.add(1);
			validIds.add(2);
			validIds.add(3);
			validIds.add(4);
			validIds.add(5);

			// count is the size of the whole fixed set (5), not of the filtered result, and it
			// goes into the metadata.
			int count = validIds.size();
			// get user specified custom filter conditions in URI
			MultivaluedHashMap<String, String> uriMap = new MultivaluedHashMap<>(uriInfo.getQueryParameters());
			// These two parameters never act as filters; of the rest, only id is used below.
			uriMap.remove("customerId");
			uriMap.remove("isAutomatic");
			for (String key : uriMap.keySet()) {
				whereClauseList.put(key, String.join(",", uriMap.get(key)));
			}
			List<Map<String, Object>> responseList = new ArrayList<Map<String, Object>>();
			// With id=2,7 only record 2 is returned, because 7 is not a valid id; a non-numeric id
			// makes parseInt throw, and the catch turns that into a 500.
			if (whereClauseList.get("id") != null) {
				String whereClauseIds = whereClauseList.get("id") + "";
				String[] idArray = whereClauseIds.split(",");
				for (String id : idArray) {
					if (validIds.contains(Integer.parseInt(id))) {
						keyHandles = new HashMap<String, Object>();
						keyHandles.put("id", Integer.parseInt(id));
						keyHandles.put("keyProfileName", "Key_ProfileName_" + id);
						responseList.add(keyHandles);

					}
				}
			} else {
				for (Integer id : validIds) {
					keyHandles = new HashMap<String, Object>();
					keyHandles.put("id", id);
					keyHandles.put("keyProfileName", "Key_ProfileName_" + id);
					responseList.add(keyHandles);
				}
			}

			// For example, id=9 matches nothing and gives a 204 with no body.
			if (responseList.size() == 0) {
				System.out.println("Sending 204 as Status Returning -> Response.noContent().build()");
				return Response.noContent().build();
			}

			// The fields value first goes through handleComputeColumn, then each record keeps only
			// matching keys, so fields=id leaves {id=...}; if no name matches, the records stay in
			// the list as empty maps.
			if (!fields.equals("entity")) {
				List<String> fieldList = Arrays.asList(VHQMetaData.handleComputeColumn(fields).split(","));
				for (Map<String, Object> keyHandle : responseList) {
					keyHandle.keySet().retainAll(fieldList);
				}
			}

			// The metadata is fixed at sort "+id", offset 0, limit 5 and count 5, whatever
			// filtering was applied.
			VHQMetaData vhqMetaData = new VHQMetaData("+id", 0, 5, count);
			
			responseMap = new HashMap<String, Object>();
			responseMap.put("keyHandles", responseList);
			responseMap.put("metaData", vhqMetaData);
			
			return Response.ok().entity(responseMap).build();
		} catch (Exception e) {
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(responseMap).build();
		}
	}
}
