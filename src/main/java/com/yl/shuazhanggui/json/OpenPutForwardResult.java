/*
 * Holds a Result plus a list of RespBody entries, each with merc_nm, sts, merc_id and stoe_id
 * strings. It also holds serviceTime and signValue strings at the top level. The accessors only
 * store and return these values.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class OpenPutForwardResult  extends Result {

	private List<RespBody> respBody;
	
	private String serviceTime;
	
	/**
	 * Kept exactly as set. No code here computes it or compares it against respBody.
	 */
	private String signValue;

	public void setRespBody(List<RespBody> respBody) {
		this.respBody = respBody;
	}




	public List<RespBody> getRespBody() {
		return this.respBody;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}




	public String getServiceTime() {
		return this.serviceTime;
	}

	public void setSignValue(String signValue) {
		this.signValue = signValue;
	}




	public String getSignValue() {
		return this.signValue;
	}



	/**
	 * A non-static inner class, so each entry belongs to an enclosing OpenPutForwardResult.
	 */
	public class RespBody {

		private String merc_nm;

		private String sts;

		private String merc_id;

		private String stoe_id;

		public void setMerc_nm(String merc_nm) {
			this.merc_nm = merc_nm;
		}




		public String getMerc_nm() {
			return this.merc_nm;
		}

		public void setSts(String sts) {
			this.sts = sts;
		}




		public String getSts() {
			return this.sts;
		}

		public void setMerc_id(String merc_id) {
			this.merc_id = merc_id;
		}




		public String getMerc_id() {
			return this.merc_id;
		}

		public void setStoe_id(String stoe_id) {
			this.stoe_id = stoe_id;
		}




		public String getStoe_id() {
			return this.stoe_id;
		}

	}
}
