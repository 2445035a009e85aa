/*
 * Holds only a result_msg string and an errcode string, both null until set.
 */
package com.yl.shuazhanggui.json;

/**
 * Does not extend Result, so it carries only these two fields and none of Result's members.
 */
public class MembersTotalNumberResult {

	private String result_msg;

	private String errcode;

	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}




	public String getResult_msg() {
		return this.result_msg;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}




	public String getErrcode() {
		return this.errcode;
	}

}
