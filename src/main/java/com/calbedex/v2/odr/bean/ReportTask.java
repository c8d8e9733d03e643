/*
 * Holds one pending report as it is read from or written to the report table, through public
 * fields and plain getters and setters.
 */
package com.calbedex.v2.odr.bean;

public class ReportTask {

	/**
	 * The table's _id. ServiceDB.insertSyn sets it from the insert result and the queries set it
	 * from the cursor. Updates and deletes use it as their key.
	 */
	public int recordId;
	public String method;
	public String url;
	public String requestHead;
	public String requestParams;
	/**
	 * Stored in report_count. ServiceDB.asynInsert and asynUpdateReportRecord each add one to it
	 * before writing.
	 */
	public int reportCount;
	/**
	 * Read and written only through the accessors below; ServiceDB never stores it.
	 */
	public boolean reportSucceed;

	public boolean getReportSucceed() {

		return this.reportSucceed;
	}

	public void setReportSucceed(boolean isSucceed) {

		this.reportSucceed = isSucceed;
	}


	public int getReportCount() {
		return reportCount;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public ReportTask()
	{
		super();
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRequestHead() {
		return requestHead;
	}

	public void setRequestHead(String requestHead) {
		this.requestHead = requestHead;
	}

	public String getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}


	@Override
	public boolean equals(Object o) {
		if(o instanceof ReportTask) {
			ReportTask obj = (ReportTask)o;
			return this.hashCode()==obj.hashCode();
		}

		return false;
	}


	@Override
	public String toString()
	{
		// The output leaves out reportCount and reportSucceed.
		StringBuffer sltBuffer = new StringBuffer();

		sltBuffer.append("{");
		sltBuffer.append("recordId:" + recordId)
				.append(" method:" + method)
				.append(" url:" + url)
				.append(" requestHead:" + requestHead)
				.append(" requestParams:" + requestParams);

		sltBuffer.append("}");

		return sltBuffer.toString();
	}

}
