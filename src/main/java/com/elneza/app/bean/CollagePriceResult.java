/*
 * Holds a response of an int status code, a message and a list of ShoppingcartCollageList entries,
 * each with an int id and string type, section, max and min fields; accessors only store and
 * return references.
 */
package com.elneza.app.bean;

import java.util.List;

public class CollagePriceResult {
	private int code;
	private String msg;

	private List<ShoppingcartCollageList> shoppingcartCollageList;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setShoppingcartCollageList(
			List<ShoppingcartCollageList> shoppingcartCollageList) {
		this.shoppingcartCollageList = shoppingcartCollageList;
	}

	public List<ShoppingcartCollageList> getShoppingcartCollageList() {
		return shoppingcartCollageList;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * A non-static inner class, so each instance keeps a hidden reference to a CollagePriceResult,
	 * and plain Java code must create one through an outer object, as in outer.new
	 * ShoppingcartCollageList().
	 */
	public class ShoppingcartCollageList {
		private int id;
		private String collageType;
		private String section;
		/**
		 * Max and min are text, so comparing them as strings puts "10" before "9"; parse them
		 * before any numeric check.
		 */
		private String collageMax;
		private String collageMin;

		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public void setCollageType(String collageType) {
			this.collageType = collageType;
		}

		public String getCollageType() {
			return collageType;
		}

		public void setSection(String section) {
			this.section = section;
		}

		public String getSection() {
			return section;
		}

		public String getCollageMax() {
			return collageMax;
		}

		public void setCollageMax(String collageMax) {
			this.collageMax = collageMax;
		}

		public String getCollageMin() {
			return collageMin;
		}

		public void setCollageMin(String collageMin) {
			this.collageMin = collageMin;
		}

	}
}
