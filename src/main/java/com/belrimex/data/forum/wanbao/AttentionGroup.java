/*
 * Plain holder for one group's id, title and checked flag, which is stored as an int, with a
 * getter and setter for each and no other logic.
 */
package com.belrimex.data.forum.wanbao;

public class AttentionGroup {

	private int groupid;
	
	private String grouptitle;
	
	private int ischecked;

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	

	public int getIschecked() {
		return ischecked;
	}

	public void setIschecked(int ischecked) {
		this.ischecked = ischecked;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

}
