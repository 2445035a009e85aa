/*
 * Carries a list of MessageLists entries in data, each a flat record of string fields with get and
 * set pairs. Identifiers, counts such as reachcount and click, times and status all arrive and
 * leave as text, so sorting by time or summing counts needs parsing by the caller. The setter
 * stores the given list reference and the getter returns it, so both sides share the same list.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class GroupSentMessageListResult extends Result {

	
	private List<MessageLists> data;

	
	public void setData(List<MessageLists> data) {
		this.data = data;
	}

	
	public List<MessageLists> getData() {
		return data;
	}
	
	
	/**
	 * Each MessageLists is a single entry, not a list. As a non-static inner class, it keeps a
	 * reference to its enclosing result.
	 */
	public class MessageLists{
		
		private String id;

		
		public void setId(String id) {
			this.id = id;
		}

		
		public String getId() {
			return id;
		}
		
		/**
		 * id and msg_id are stored separately, and nothing here requires them to match or to be
		 * non-null.
		 */
		private String msg_id;

		
		public void setMsg_id(String msg_id) {
			this.msg_id = msg_id;
		}

		
		public String getMsg_id() {
			return msg_id;
		}
		
		private String title;

		
		public void setTitle(String title) {
			this.title = title;
		}

		
		public String getTitle() {
			return title;
		}
		
		private String token;

		
		public void setToken(String token) {
			this.token = token;
		}

		
		public String getToken() {
			return token;
		}
		
		/**
		 * msgtype is plain text, and no field is cleared or required based on it, so text, imgids,
		 * mediasrc and mediaid may all be set at once.
		 */
		private String msgtype;

		
		public void setMsgtype(String msgtype) {
			this.msgtype = msgtype;
		}

		
		public String getMsgtype() {
			return msgtype;
		}
		
		private String text;

		
		public void setText(String text) {
			this.text = text;
		}

		
		public String getText() {
			return text;
		}
		
		private String imgids;

		
		public void setImgids(String imgids) {
			this.imgids = imgids;
		}

		
		public String getImgids() {
			return imgids;
		}
		
		private String mediasrc;

		
		public void setMediasrc(String mediasrc) {
			this.mediasrc = mediasrc;
		}

		
		public String getMediasrc() {
			return mediasrc;
		}
		
		private String mediaid;

	
		public void setMediaid(String mediaid) {
			this.mediaid = mediaid;
		}

		
		public String getMediaid() {
			return mediaid;
		}
		
		/**
		 * reachcount is a String, so a sum such as "3" + "4" concatenates to "34" unless each
		 * value is parsed to a number first.
		 */
		private String reachcount;

		
		public void setReachcount(String reachcount) {
			this.reachcount = reachcount;
		}

		
		public String getReachcount() {
			return reachcount;
		}
		private String groupid;

		
		public void setGroupid(String groupid) {
			this.groupid = groupid;
		}

		
		public String getGroupid() {
			return groupid;
		}
		
		private String time;

		
		public void setTime(String time) {
			this.time = time;
		}

		
		public String getTime() {
			return time;
		}
		
		private String openid;

		
		public void setOpenid(String openid) {
			this.openid = openid;
		}

		
		public String getOpenid() {
			return openid;
		}
		
		private String send_type;

		
		public void setSend_type(String send_type) {
			this.send_type = send_type;
		}

		
		public String getSend_type() {
			return send_type;
		}
		
		private String status;

		
		public void setStatus(String status) {
			this.status = status;
		}

		
		public String getStatus() {
			return status;
		}
		
		private String keyword;

		
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		
		public String getKeyword() {
			return keyword;
		}
		
		private String createtime;

		
		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		
		public String getCreatetime() {
			return createtime;
		}
		private String click;

		
		public void setClick(String click) {
			this.click = click;
		}

		
		public String getClick() {
			return click;
		}
		
		private String classname;

		
		public void setClassname(String classname) {
			this.classname = classname;
		}

		
		public String getClassname() {
			return classname;
		}
		
		
		
	}
}
