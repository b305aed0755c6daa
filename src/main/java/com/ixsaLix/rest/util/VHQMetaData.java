package com.ixsaLix.rest.util;

public class VHQMetaData {
	private String sort = "-modeifiedOn";
	private int limit = 5;
	private int offset = 0;
	private int count = 0;

	/**
	 * Considering after Success data
	 * 
	 * @param sort
	 * @param offset
	 * @param limit
	 * @param count
	 * 
	 * 
	 */

	public VHQMetaData(String sort, int offset, int limit, int count) {
		if (sort != null && sort.length() > 0) {
			this.sort = sort;
		}

		this.offset = offset;

		this.limit = limit;
		this.count = count;
	}

	/**
	 * This constructor considering before success data that's why count value is
	 * not use.
	 * 
	 * @param sort
	 *            sort = ( ("+" | "-") sort-term ) | sort-term
	 * @param offset
	 *            0, ... , n
	 * @param limit
	 *            0, ... , n
	 */
	public VHQMetaData(String sort, int offset, int limit) {
		if (sort != null) {
			this.sort = sort;
		}

		this.offset = offset;
		this.limit = limit;

	}

	public VHQMetaData(String sort) {
		if (sort != null) {
			this.sort = sort;
		}

	}

	public VHQMetaData() {

	}

	/**
	 * @return the sort
	 */
	public String getSort() {
		return sort;
	}

	/**
	 * @param sort
	 *            the sort to set
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * if fields contains computed column that means column with AS then
	 * process it remove AS added column
	 * 
	 * @return
	 */
	public static String handleComputeColumn(String fields) {
		/**
		 * if fields contains computed column that means column with AS then
		 * process it remove AS added column
		 */
		int index = -1;
		// find first occurance of " AS "
		while ((index = fields.indexOf(" AS ")) > -1) {
			String tempString = fields.substring(0, fields.indexOf(" AS "));
			int commaIndex = tempString.lastIndexOf(",");
			if (commaIndex > -1)

				fields = fields.substring(0, commaIndex) + "," + fields.substring(fields.indexOf(" AS ") + 4, fields.length());
			else {

				fields = fields.substring(index + 4, fields.length());
			}

		}

		return fields;
	}

}
