/*
 * Holds a single Lists object, not a collection despite the name. It carries string fields for id,
 * name, several prices, sale, category and brand, plus two lists of small wrapper types. General
 * wraps one string and Img_info wraps one image string. Both are nested directly in the result
 * rather than inside Lists, and Lists refers to them by simple name because they share the same
 * outer class. Every value passes through its setter and getter unchanged, and nothing is computed
 * or validated.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class GoodsDetailsResult extends Result {

	
	/**
	 * lists is null until set, so callers must check it before reading any nested field.
	 */
	private Lists lists;

	
	public void setLists(Lists lists) {
		this.lists = lists;
	}

	
	public Lists getLists() {
		return lists;
	}

	public class Lists{
		private String id;

		
		public void setId(String id) {
			this.id = id;
		}

		
		public String getId() {
			return id;
		}
		
		private String name;

		
		public void setName(String name) {
			this.name = name;
		}

		
		public String getName() {
			return name;
		}
		
		/**
		 * price, vprice, oprice and mailprice are all strings. Any arithmetic on them, such as the
		 * difference between two prices, needs parsing first and fails on null or non-numeric
		 * text.
		 */
		private String price;

		
		public void setPrice(String price) {
			this.price = price;
		}

		
		public String getPrice() {
			return price;
		}
		
		private String vprice;

		
		public void setVprice(String vprice) {
			this.vprice = vprice;
		}

		
		public String getVprice() {
			return vprice;
		}
		
		private String oprice;

		
		public void setOprice(String oprice) {
			this.oprice = oprice;
		}

		
		public String getOprice() {
			return oprice;
		}
		
		private String mailprice;

		
		public void setMailprice(String mailprice) {
			this.mailprice = mailprice;
		}

		
		public String getMailprice() {
			return mailprice;
		}
		
		private String sale;

		
		public void setSale(String sale) {
			this.sale = sale;
		}

		
		public String getSale() {
			return sale;
		}
		
		private String logourl;

		
		public void setLogourl(String logourl) {
			this.logourl = logourl;
		}

		
		public String getLogourl() {
			return logourl;
		}
		
		private String num;

		
		public void setNum(String num) {
			this.num = num;
		}

		
		public String getNum() {
			return num;
		}
		
		private String brand_id;

		
		public void setBrand_id(String brand_id) {
			this.brand_id = brand_id;
		}

		
		public String getBrand_id() {
			return brand_id;
		}
		
		/**
		 * general and img_info store the caller's list references directly, so changes made
		 * through a returned list show up in this object.
		 */
		private List<General> general;

		
		public void setGeneral(List<General> general) {
			this.general = general;
		}

		
		public List<General> getGeneral() {
			return general;
		}
		private String intro_app;

		
		public void setIntro_app(String intro_app) {
			this.intro_app = intro_app;
		}

		
		public String getIntro_app() {
			return intro_app;
		}
		
		private String first_cat;

		
		public void setFirst_cat(String first_cat) {
			this.first_cat = first_cat;
		}

		
		public String getFirst_cat() {
			return first_cat;
		}
		
		private String first_cat_name;

		
		public void setFirst_cat_name(String first_cat_name) {
			this.first_cat_name = first_cat_name;
		}

		
		public String getFirst_cat_name() {
			return first_cat_name;
		}
		
		private String second_cat;

		
		public void setSecond_cat(String second_cat) {
			this.second_cat = second_cat;
		}

		
		public String getSecond_cat() {
			return second_cat;
		}
		
		private String second_cat_name;

		
		public void setSecond_cat_name(String second_cat_name) {
			this.second_cat_name = second_cat_name;
		}

		
		public String getSecond_cat_name() {
			return second_cat_name;
		}
		
		private String brand_name;

		
		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}

		
		public String getBrand_name() {
			return brand_name;
		}
		
		
		private List<Img_info> img_info;

		
		public void setImg_info(List<Img_info> img_info) {
			this.img_info = img_info;
		}

		
		public List<Img_info> getImg_info() {
			return img_info;
		}
		
	}
	
	
	
	/**
	 * General is an inner class of GoodsDetailsResult, not of Lists. An instance is therefore tied
	 * to an outer result object rather than to the Lists entry that holds it.
	 */
	public class General{
		private String general;

		
		public void setGeneral(String general) {
			this.general = general;
		}

		
		public String getGeneral() {
			return general;
		}
		
		
	}
	
	public class Img_info{
		private String image;

		
		public void setImage(String image) {
			this.image = image;
		}

		
		public String getImage() {
			return image;
		}
		
	}
}
