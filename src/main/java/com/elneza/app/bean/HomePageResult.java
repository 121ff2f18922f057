/*
 * Holds the home-page response as plain data: a status code and message, a string xsqg, three
 * lists of layout items and one string section. Nothing computes or checks values; each setter
 * stores the reference it receives and each getter returns it as is, so a list handed in stays
 * shared with the caller. The four-list reuses HomeResult.Six and each One reuses
 * HomeResult.GoodListResult, so this bean depends on those shapes.
 */
package com.elneza.app.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageResult implements Serializable {
	private String xsqg;
	private String msg;
	private int code;
	private List<HomeResult.Six> newFour;
	private List<One> newOne;
	private String newTwo;
	private List<Three> newThree;
	public String getXsqg() {
		return xsqg;
	}

	public void setXsqg(String xsqg) {
		this.xsqg = xsqg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}


	/**
	 * Accessor names drop the new prefix that the fields carry, so this property is four through
	 * the getter but newFour as a field; tools that read fields and tools that read accessors see
	 * different names.
	 */
	public List<HomeResult.Six> getFour() {
		return newFour;
	}

	public void setFour(List<HomeResult.Six> four) {
		this.newFour = four;
	}

	public List<One> getOne() {
		return newOne;
	}

	public void setOne(List<One> one) {
		this.newOne = one;
	}

	public String getTwo() {
		return newTwo;
	}

	public void setTwo(String two) {
		this.newTwo = two;
	}

	public List<Three> getThree() {
		return newThree;
	}

	public void setThree(List<Three> three) {
		this.newThree = three;
	}

	/**
	 * An inner, non-static class, so each One holds a hidden reference to its enclosing
	 * HomePageResult, and serializing a One also writes that enclosing object.
	 */
	public class One implements Serializable{
		private String carouselpic;
		private String clicktype;
		private int colid;
		private int rowid;
		private String twourl;
		public String getTwourl() {
			return twourl;
		}

		public void setTwourl(String twourl) {
			this.twourl = twourl;
		}
		public String getCarouselpic() {
			return carouselpic;
		}

		public void setCarouselpic(String carouselpic) {
			this.carouselpic = carouselpic;
		}

		/**
		 * An int here, while the twostyle of HomeResult.One is a String, so values copied between
		 * the two need converting.
		 */
		private int twostyle;

		public HomeResult.GoodListResult getGoods() {
			return goods;
		}

		public void setGoods(HomeResult.GoodListResult goods) {
			this.goods = goods;
		}

		private HomeResult.GoodListResult goods;
		public int getTwostyle() {
			return twostyle;
		}

		public void setTwostyle(int twostyle) {
			this.twostyle = twostyle;
		}

		public int getColid() {
			return colid;
		}

		public void setColid(int colid) {
			this.colid = colid;
		}

		public String getClicktype() {
			return clicktype;
		}

		public void setClicktype(String clicktype) {
			this.clicktype = clicktype;
		}

		public int getRowid() {
			return rowid;
		}

		public void setRowid(int rowid) {
			this.rowid = rowid;
	}
	}
	public class Three implements Serializable{
		private String smallpic;
		private int colid;
		private String title;
		private String clicktype;
		private int rowid;
		private int twostyle;
		private String twourl;
		public void setTwourl(String twourl) {
			this.twourl = twourl;
		}

		public String getTwourl() {
			return twourl;
		}

		public void setTwostyle(int twostyle) {
			this.twostyle= twostyle;
		}

		public int getTwostyle() {
			return twostyle;
		}

		public void setSmallpic(String smallpic) {
			this.smallpic= smallpic;
		}

		public String getSmallpic() {
			return smallpic;
		}

		public void setColid(int colid) {
			this.colid= colid;
		}

		public int getColid() {
			return colid;
		}

		public void setTitle(String title) {
			this.title= title;
		}

		public String getTitle() {
			return title;
		}

		public void setClicktype(String clicktype) {
			this.clicktype= clicktype;
		}

		public String getClicktype() {
			return clicktype;
		}

		public void setRowid(int rowid) {
			this.rowid= rowid;
		}

		public int getRowid() {
			return rowid;
		}
	}

}
