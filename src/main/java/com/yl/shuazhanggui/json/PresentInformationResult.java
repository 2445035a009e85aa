/*
 * Carries a signValue string, a serviceTime string and a list of RespBody entries alongside what
 * Result holds. Each RespBody entry stores thirteen fields, including balance and service_fee, all
 * as Strings with no parsing, so callers convert them where numbers are needed. PresentQueryResult
 * has the same three outer fields with a different entry shape, so code handling both can share
 * the outer access but not the entry getters.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class PresentInformationResult extends Result{
	private String signValue;

	private String serviceTime;

	/**
	 * Null until setRespBody runs. The setter keeps the given list reference and the getter
	 * returns it, so the list is shared, not copied.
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
	 * Non-static inner class: each RespBody belongs to an enclosing PresentInformationResult
	 * instance and cannot be created without one.
	 */
	public class RespBody {
		private String merc_nm;

		private String stl_oac;

		private String flag;

		private String pay_sig_max;

		private String merc_id;

		private String stoe_id;

		private String opn_bnk_desc;

		private String pay_day_min;

		private String service_fee;

		private String stoe_nm;

		private String reg_dt;

		private String pay_day_max;

		/**
		 * Text like every other field here, so an empty or non-numeric value passes through as is.
		 */
		private String balance;
		public void setMerc_nm(String merc_nm){
			this.merc_nm = merc_nm;
		}
		public String getMerc_nm(){
			return this.merc_nm;
		}
		public void setStl_oac(String stl_oac){
			this.stl_oac = stl_oac;
		}
		public String getStl_oac(){
			return this.stl_oac;
		}
		public void setFlag(String flag){
			this.flag = flag;
		}
		public String getFlag(){
			return this.flag;
		}
		public void setPay_sig_max(String pay_sig_max){
			this.pay_sig_max = pay_sig_max;
		}
		public String getPay_sig_max(){
			return this.pay_sig_max;
		}
		public void setMerc_id(String merc_id){
			this.merc_id = merc_id;
		}
		public String getMerc_id(){
			return this.merc_id;
		}
		public void setService_fee(String service_fee){
			this.service_fee = service_fee;
		}
		public String getService_fee(){
			return this.service_fee;
		}
		public void setStoe_id(String stoe_id){
			this.stoe_id = stoe_id;
		}
		public String getStoe_id(){
			return this.stoe_id;
		}
		public void setOpn_bnk_desc(String opn_bnk_desc){
			this.opn_bnk_desc = opn_bnk_desc;
		}
		public String getOpn_bnk_desc(){
			return this.opn_bnk_desc;
		}
		public void setPay_day_min(String pay_day_min){
			this.pay_day_min = pay_day_min;
		}
		public String getPay_day_min(){
			return this.pay_day_min;
		}
		public void setStoe_nm(String stoe_nm){
			this.stoe_nm = stoe_nm;
		}
		public String getStoe_nm(){
			return this.stoe_nm;
		}
		public void setReg_dt(String reg_dt){
			this.reg_dt = reg_dt;
		}
		public String getReg_dt(){
			return this.reg_dt;
		}
		public void setBalance(String balance){
			this.balance = balance;
		}
		public String getBalance(){
			return this.balance;
		}
		public void setPay_day_max(String pay_day_max){
			this.pay_day_max = pay_day_max;
		}
		public String getPay_day_max(){
			return this.pay_day_max;
		}

	}

}
