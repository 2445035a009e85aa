/*
 * Holds a list of write-off records on top of Result. Each record has a usage description, a film
 * name, a time and a code, all as Strings that are stored and returned unchanged.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class WriteOffResult extends Result
{
	/**
	 * Null until setLists runs, and the setter keeps the caller's list reference.
	 */
	private List<WriteOffRecords> lists;

	public void setLists(List<WriteOffRecords> lists)
	{
		this.lists = lists;
	}

	public List<WriteOffRecords> getLists()
	{
		return lists;
	}

	/**
	 * Non-static inner class, so each record needs an enclosing WriteOffResult when it is built by
	 * hand.
	 */
	public class WriteOffRecords
	{
		/**
		 * 使用情况
		 */
		private String alipasstypeinfo;

		public void setAlipasstypeinfo(String alipasstypeinfo)
		{
			this.alipasstypeinfo = alipasstypeinfo;
		}

		public String getAlipasstypeinfo()
		{
			return alipasstypeinfo;
		}

		/**
		 * 电影名
		 */
		private String filmname;

		public void setFilmname(String filmname)
		{
			this.filmname = filmname;
		}

		public String getFilmname()
		{
			return filmname;
		}

		/**
		 * 时间
		 */
		private String ackcodetime;

		public void setAckcodetime(String ackcodetime)
		{
			this.ackcodetime = ackcodetime;
		}

		public String getAckcodetime()
		{
			return ackcodetime;
		}

		/**
		 * ackcode    string    码
		 */
		private String ackcode;

		public void setAckcode(String ackcode)
		{
			this.ackcode = ackcode;
		}

		public String getAckcode()
		{
			return ackcode;
		}
	}
}
