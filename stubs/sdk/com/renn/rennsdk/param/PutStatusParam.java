/*
 * Stand-in for the Renren SDK's PutStatusParam, which no registry serves: the text of a status
 * update for RennService.sendAsynRequest.
 */
package com.renn.rennsdk.param;

public class PutStatusParam {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
