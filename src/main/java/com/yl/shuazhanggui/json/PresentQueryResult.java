/*
 * Shares PresentInformationResult's outer shape: a signValue string, a serviceTime string and a
 * list of RespBody entries on top of Result's fields. Each RespBody entry holds thirteen fields,
 * among them txn_amt, corg_fee, transfer_amt, sts, ord_tm and upt_tm. All of them are stored as
 * Strings and returned unchanged, so any arithmetic or time handling happens in the caller.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class PresentQueryResult extends Result{
	private String signValue;

	private String serviceTime;

	/**
	 * Null until setRespBody is called. The same list object is stored and returned, so a caller's
	 * edits change this result.
	 */
	private List<RespBody> respBody;

	public void setSignValue(String signValue){
		this.signValue = signValue;
	}
	public String getSignValue(){
		return this.signValue;
	}
	public void setServiceTime(String serviceTime){
		this.serviceTime = serviceTime;
	}
	public String getServiceTime(){
		return this.serviceTime;
	}
	public void setRespBody(List<RespBody> respBody){
		this.respBody = respBody;
	}
	public List<RespBody> getRespBody(){
		return this.respBody;
	}
	/**
	 * Non-static inner class, so each RespBody keeps a reference to its enclosing
	 * PresentQueryResult and needs one to be constructed.
	 */
	public class RespBody {
		private String merc_nm;

		private String ord_no;

		/**
		 * txn_amt, corg_fee and transfer_amt are text, so they must be parsed before summing or
		 * comparing; compared as strings, "10" sorts before "9".
		 */
		private String txn_amt;

		private String corg_fee;

		private String merc_id;

		private String ord_tm;

		private String stoe_id;

		private String stl_crp_no;

		private String opn_bnk_desc;

		private String stoe_nm;

		/**
		 * A String, unlike the int trans_status in RecordsResult.Lists, so status checks here
		 * compare text.
		 */
		private String sts;

		private String transfer_amt;

		private String upt_tm;
		public void setMerc_nm(String merc_nm){
			this.merc_nm = merc_nm;
		}
		public String getMerc_nm(){
			return this.merc_nm;
		}
		public void setOrd_no(String ord_no){
			this.ord_no = ord_no;
		}
		public String getOrd_no(){
			return this.ord_no;
		}
		public void setTxn_amt(String txn_amt){
			this.txn_amt = txn_amt;
		}
		public String getTxn_amt(){
			return this.txn_amt;
		}
		public void setCorg_fee(String corg_fee){
			this.corg_fee = corg_fee;
		}
		public String getCorg_fee(){
			return this.corg_fee;
		}
		public void setMerc_id(String merc_id){
			this.merc_id = merc_id;
		}
		public String getMerc_id(){
			return this.merc_id;
		}
		public void setOrd_tm(String ord_tm){
			this.ord_tm = ord_tm;
		}
		public String getOrd_tm(){
			return this.ord_tm;
		}
		public void setStoe_id(String stoe_id){
			this.stoe_id = stoe_id;
		}
		public String getStoe_id(){
			return this.stoe_id;
		}
		public void setStl_crp_no(String stl_crp_no){
			this.stl_crp_no = stl_crp_no;
		}
		public String getStl_crp_no(){
			return this.stl_crp_no;
		}
		public void setOpn_bnk_desc(String opn_bnk_desc){
			this.opn_bnk_desc = opn_bnk_desc;
		}
		public String getOpn_bnk_desc(){
			return this.opn_bnk_desc;
		}
		public void setStoe_nm(String stoe_nm){
			this.stoe_nm = stoe_nm;
		}
		public String getStoe_nm(){
			return this.stoe_nm;
		}
		public void setSts(String sts){
			this.sts = sts;
		}
		public String getSts(){
			return this.sts;
		}
		public void setTransfer_amt(String transfer_amt){
			this.transfer_amt = transfer_amt;
		}
		public String getTransfer_amt(){
			return this.transfer_amt;
		}
		public void setUpt_tm(String upt_tm){
			this.upt_tm = upt_tm;
		}
		public String getUpt_tm(){
			return this.upt_tm;
		}

	}

}
