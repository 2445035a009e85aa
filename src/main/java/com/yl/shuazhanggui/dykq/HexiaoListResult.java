/*
 * Holds a reply made of a result code, a message and a Data payload. Data carries a count and a
 * list of Kq records, and each Kq is a flat set of string fields plus one integer state. No value
 * is checked or converted here: each getter returns exactly what was last set, or null. Data and
 * Kq are inner (non-static) classes, so each instance belongs to an enclosing instance. Code
 * outside must create them as result.new Data() and data.new Kq().
 */
package com.yl.shuazhanggui.dykq;

import java.util.List;

public class HexiaoListResult {

	private String resultCode;
	private String resultMsg;
	/**
	 * Null until setResultData is called, so callers must check it before reading count or list.
	 */
	private Data resultData;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public Data getResultData() {
		return resultData;
	}

	public void setResultData(Data resultData) {
		this.resultData = resultData;
	}

	public class Data {

		/**
		 * Stored apart from list and never compared with it, so it need not equal list.size(). As
		 * an Integer it may be null, and unboxing a null to int throws NullPointerException.
		 */
		private Integer count;

		/**
		 * The getter returns this same list reference, so changes made through it show up in this
		 * object.
		 */
		private List<Kq> list;

		public Integer getCount() {
			return count;
		}

		public void setCount(Integer count) {
			this.count = count;
		}

		public List<Kq> getList() {
			return list;
		}

		public void setList(List<Kq> list) {
			this.list = list;
		}

		/**
		 * Needs a Data instance to exist, as in data.new Kq(). It has no behaviour beyond its
		 * getters and setters.
		 */
		public class Kq {

			/**
			 * Kept as text and never parsed here, so any numeric format or rounding is left to the
			 * reader of the value.
			 */
			private String amount;
			private String verifyToken;
			private String encryptedCode;
			/**
			 * This and the other time fields are plain strings, with no parsing or time-zone
			 * handling in this class.
			 */
			private String couponTime;
			private String orderId;
			private String certificateId;
			private String merchantNum;
			private String title;
			/**
			 * The only non-string field in Kq. It may be null, and unboxing a null to int throws
			 * NullPointerException.
			 */
			private Integer couponState;
			private String accountId;
			private String expireTime;
			private String verifyId;
			private String originCode;
			private String gmtModified;
			private String encryptedData;
			private String gmtCreated;

			public String getAmount() {
				return amount;
			}

			public void setAmount(String amount) {
				this.amount = amount;
			}

			public String getGmtModified() {
				return gmtModified;
			}

			public void setGmtModified(String gmtModified) {
				this.gmtModified = gmtModified;
			}

			public String getVerifyToken() {
				return verifyToken;
			}

			public void setVerifyToken(String verifyToken) {
				this.verifyToken = verifyToken;
			}

			public String getEncryptedCode() {
				return encryptedCode;
			}

			public void setEncryptedCode(String encryptedCode) {
				this.encryptedCode = encryptedCode;
			}

			public String getCouponTime() {
				return couponTime;
			}

			public void setCouponTime(String couponTime) {
				this.couponTime = couponTime;
			}

			public String getGmtCreated() {
				return gmtCreated;
			}

			public void setGmtCreated(String gmtCreated) {
				this.gmtCreated = gmtCreated;
			}

			public String getOrderId() {
				return orderId;
			}

			public void setOrderId(String orderId) {
				this.orderId = orderId;
			}

			public String getCertificateId() {
				return certificateId;
			}

			public void setCertificateId(String certificateId) {
				this.certificateId = certificateId;
			}

			public String getMerchantNum() {
				return merchantNum;
			}

			public void setMerchantNum(String merchantNum) {
				this.merchantNum = merchantNum;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public Integer getCouponState() {
				return couponState;
			}

			public void setCouponState(Integer couponState) {
				this.couponState = couponState;
			}

			public String getAccountId() {
				return accountId;
			}

			public void setAccountId(String accountId) {
				this.accountId = accountId;
			}

			public String getExpireTime() {
				return expireTime;
			}

			public void setExpireTime(String expireTime) {
				this.expireTime = expireTime;
			}

			public String getVerifyId() {
				return verifyId;
			}

			public void setVerifyId(String verifyId) {
				this.verifyId = verifyId;
			}

			public String getEncryptedData() {
				return encryptedData;
			}

			public void setEncryptedData(String encryptedData) {
				this.encryptedData = encryptedData;
			}

			public String getOriginCode() {
				return originCode;
			}

			public void setOriginCode(String originCode) {
				this.originCode = originCode;
			}

		}

	}

}
