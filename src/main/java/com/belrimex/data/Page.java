/*
 * Pagination values set by BaseData.getPageFromJson; each stays 0 when its field is missing or not
 * numeric.
 */
package com.belrimex.data;

/**
 * 分页信息：当前页、总页数、条目总数
 */
public class Page {

	private int curpage;
	private int totalpage;
	private int topic;

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public void setTopic(int topic) {
		this.topic = topic;
	}
}
