/*
 * Describes the home-screen payload as passive data classes that callers fill through setters and
 * read through getters. Layout items in One to Five carry row and column positions plus picture,
 * click and style data, and product entries use GoodListResult, which One holds singly and Six,
 * seven and eight hold as lists. No method validates, copies or derives anything; the only
 * couplings are two accessor pairs in GoodListResult that share one field and Six's int setters
 * that widen their input to double.
 */
package com.elneza.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for the home screen. Sections one to eight are typed lists and nine is a single
 * string, each paired with msg and code. Any section may be null, so check before use. Six and
 * GoodListResult are static, so they serialize by themselves; every other nested type needs an
 * enclosing instance to be created with new.
 */
public class HomeResult {
	private List<Three> three;
	private String msg;
	/**
	 * A primitive int, so a status that was never set reads as 0 rather than null, and cannot be
	 * told apart from a real code of 0.
	 */
	private int code;
	private List<Six> six;

	public String getNine() {
		return nine;
	}

	public void setNine(String nine) {
		this.nine = nine;
	}

	private String nine;

	/**
	 * seven and eight share the element type GoodListResult, so one product object can sit in both
	 * lists; the setters keep the given list reference, so later changes to that list show through
	 * the getter.
	 */
	public List<GoodListResult> getSeven() {
		return seven;
	}

	public void setSeven(List<GoodListResult> seven) {
		this.seven = seven;
	}

	public List<GoodListResult> getEight() {
		return eight;
	}

	public void setEight(List<GoodListResult> eight) {
		this.eight = eight;
	}

	private List<GoodListResult> seven;
	private List<GoodListResult> eight;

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
	 * Elements are the static Six type, which HomePageResult also uses for its four-list, so a Six
	 * read here can be placed there without conversion.
	 */
	public List<Six> getSix() {
		return six;
	}

	public void setSix(List<Six> six) {
		this.six = six;
	}

	/**
	 * four holds Four items here, but HomePageResult.getFour returns Six items; the same accessor
	 * name carries different element types in the two beans.
	 */
	public List<Four> getFour() {
		return four;
	}

	public void setFour(List<Four> four) {
		this.four = four;
	}

	private List<Four> four;
	private List<One> one;
	private List<Two> two;

	public List<One> getOne() {
		return one;
	}

	public void setOne(List<One> one) {
		this.one = one;
	}

	public List<Two> getTwo() {
		return two;
	}

	public void setTwo(List<Two> two) {
		this.two = two;
	}

	public List<Three> getThree() {
		return three;
	}

	public void setThree(List<Three> three) {
		this.three = three;
	}

	public List<Five> getFive() {
		return five;
	}

	public void setFive(List<Five> five) {
		this.five = five;
	}

	private List<Five> five;

	/**
	 * Holds one picture string and a single GoodListResult together with position, click and style
	 * fields, where Six holds a list of products instead.
	 */
	public class One {
		private GoodListResult goods;

		public GoodListResult getGoods() {
			return goods;
		}

		public void setGoods(GoodListResult goods) {
			this.goods = goods;
		}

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

		private String carouselpic;

		/**
		 * twostyle is a String here, while HomePageResult.One uses an int and Six a double, so
		 * code comparing style values across these types must convert first.
		 */
		public String getTwostyle() {
			return twostyle;
		}

		public void setTwostyle(String twostyle) {
			this.twostyle = twostyle;
		}

		private String twostyle;
		/**
		 * colid and rowid are ints that default to 0 when unset, so a missing position is
		 * indistinguishable from a real row or column 0.
		 */
		private int colid;
		private String clicktype;
		private int rowid;
		private String twourl;

		/**
		 * Carries the same product fields as GoodListResult minus its time, count, price and
		 * activity-type fields. Because both Good and One are inner classes, building one needs a
		 * One instance, itself built from a HomeResult, as in home.new One().new Good().
		 */
		public class Good implements Serializable{
			/**
			 * These fields have no access modifier, so other classes in the bean package can read
			 * and write them directly without going through the accessors.
			 */
			String goodsId;
			String merName;
			String onetypeId;
			String twotypeId;
			String brandId;
			String brandName;
			/**
			 * quantity is the only numeric field; ids and all prices are Strings, so any
			 * arithmetic on them needs parsing first, and a null price cannot be parsed.
			 */
			int quantity;
			String advisePrice;
			String size;
			String taste;
			String fiontu;
			String piiic;
			String details;
			String barcode;
			String del;
			String goodsName;
			String merId;
			String onState;
			String saleStatus;
			String retailPrice;
			String salePrice;
			/**
			 * Uses the same activity list types as GoodListResult, so a list can be passed between
			 * a Good and a GoodListResult unchanged.
			 */
			private List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> activityGiveList;
			private List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> activityDiscountList;
			public String getGoodsId() {
				return goodsId;
			}

			public void setGoodsId(String goodsId) {
				this.goodsId = goodsId;
			}

			public String getMerName() {
				return merName;
			}

			public void setMerName(String merName) {
				this.merName = merName;
			}

			public String getOnetypeId() {
				return onetypeId;
			}

			public void setOnetypeId(String onetypeId) {
				this.onetypeId = onetypeId;
			}

			public String getTwotypeId() {
				return twotypeId;
			}

			public void setTwotypeId(String twotypeId) {
				this.twotypeId = twotypeId;
			}

			public String getBrandId() {
				return brandId;
			}

			public void setBrandId(String brandId) {
				this.brandId = brandId;
			}

			public String getSize() {
				return size;
			}

			public void setSize(String size) {
				this.size = size;
			}

			public String getTaste() {
				return taste;
			}

			public void setTaste(String taste) {
				this.taste = taste;
			}

			public String getFiontu() {
				return fiontu;
			}

			public void setFiontu(String fiontu) {
				this.fiontu = fiontu;
			}

			public String getPiiic() {
				return piiic;
			}

			public void setPiiic(String piiic) {
				this.piiic = piiic;
			}

			public String getDetails() {
				return details;
			}

			public void setDetails(String details) {
				this.details = details;
			}

			public String getBarcode() {
				return barcode;
			}

			public void setBarcode(String barcode) {
				this.barcode = barcode;
			}

			public String getDel() {
				return del;
			}

			public void setDel(String del) {
				this.del = del;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}

			public String getMerId() {
				return merId;
			}

			public void setMerId(String merId) {
				this.merId = merId;
			}

			public String getOnState() {
				return onState;
			}

			public void setOnState(String onState) {
				this.onState = onState;
			}

			public String getSaleStatus() {
				return saleStatus;
			}

			public void setSaleStatus(String saleStatus) {
				this.saleStatus = saleStatus;
			}

			public String getRetailPrice() {
				return retailPrice;
			}

			public void setRetailPrice(String retailPrice) {
				this.retailPrice = retailPrice;
			}

			public  String getSalePrice() {
				return salePrice;
			}

			public void setSalePrice(String salePrice) {
				this.salePrice = salePrice;
			}

			public String getBrandName() {
				return brandName;
			}

			public void setBrandName(String brandName) {
				this.brandName = brandName;
			}

			public int getQuantity() {
				return quantity;
			}

			public void setQuantity(int quantity) {
				this.quantity = quantity;
			}

			public String getAdvisePrice() {
				return advisePrice;
			}

			public void setAdvisePrice(String advisePrice) {
				this.advisePrice = advisePrice;
			}

			public List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> getActivityGiveList() {
				return activityGiveList;
			}

			public void setActivityGiveList(List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> activityGiveList) {
				this.activityGiveList = activityGiveList;
			}

			public List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> getActivityDiscountList() {
				return activityDiscountList;
			}

			public void setActivityDiscountList(List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> activityDiscountList) {
				this.activityDiscountList = activityDiscountList;
			}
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

	/**
	 * Two has the picture, position, click, style and twourl fields of Four plus a title.
	 */
	public class Two {
		private String smallpic;
		private int colid;
		private String title;
		private String clicktype;
		private int rowid;
		private String twostyle;
		private String twourl;

		public String getTwourl() {
			return twourl;
		}

		public void setTwourl(String twourl) {
			this.twourl = twourl;
		}

		public String getTwostyle() {
			return twostyle;
		}

		public void setTwostyle(String twostyle) {
			this.twostyle = twostyle;
		}

		public String getSmallpic() {
			return smallpic;
		}

		public void setSmallpic(String smallpic) {
			this.smallpic = smallpic;
		}

		public int getColid() {
			return colid;
		}

		public void setColid(int colid) {
			this.colid = colid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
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

	/**
	 * Three keeps only a picture, position and style, with no clicktype, title or twourl.
	 */
	public class Three {
		private String smallpic;
		private int colid;
		private int rowid;
		private String twostyle;

		public String getTwostyle() {
			return twostyle;
		}

		public void setTwostyle(String twostyle) {
			this.twostyle = twostyle;
		}

		public String getSmallpic() {
			return smallpic;
		}

		public void setSmallpic(String smallpic) {
			this.smallpic = smallpic;
		}

		public int getColid() {
			return colid;
		}

		public void setColid(int colid) {
			this.colid = colid;
		}

		public int getRowid() {
			return rowid;
		}

		public void setRowid(int rowid) {
			this.rowid = rowid;
		}
	}

	/**
	 * Four matches Two without the title; the layout classes share no common supertype, so code
	 * that treats them alike must do so field by field.
	 */
	public class Four {
		private String smallpic;
		private int colid;
		private String clicktype;
		private int rowid;
		private String twostyle;
		private String twourl;

		public String getTwourl() {
			return twourl;
		}

		public void setTwourl(String twourl) {
			this.twourl = twourl;
		}

		public String getTwostyle() {
			return twostyle;
		}

		public void setTwostyle(String twostyle) {
			this.twostyle = twostyle;
		}

		public String getSmallpic() {
			return smallpic;
		}

		public void setSmallpic(String smallpic) {
			this.smallpic = smallpic;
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

	/**
	 * Unlike the other layout items, a Six holds a list of GoodListResult products and two picture
	 * strings, carouselPic and longpic, next to its position and click data.
	 */
	public static class Six implements Serializable{
		private String carouselPic;
		private String longpic;
		/**
		 * twostyle and onetypeId are doubles here, whereas Five keeps onetypeId as a String and
		 * One, Two, Three and Four keep twostyle as a String.
		 */
		private double twostyle;
		private double onetypeId;
		private List<GoodListResult> goods;
		private int colid;
		private String title;
		private String clicktype;
		private int rowid;
		private String twourl;

		public String getCarouselPic() {
			return carouselPic;
		}

		public void setCarouselPic(String carouselPic) {
			this.carouselPic = carouselPic;
		}

		/**
		 * twostyle and onetypeId each have a double and an int setter. An int argument picks the
		 * int overload, which widens it, so setTwostyle(3) makes getTwostyle return 3.0; a long or
		 * float argument picks the double overload.
		 */
		public void setTwostyle(double twostyle) {
			this.twostyle= twostyle;
		}

		public void setOnetypeId(double onetypeId) {
			this.onetypeId= onetypeId;
		}

		public String getTwourl() {
			return twourl;
		}

		public void setTwourl(String twourl) {
			this.twourl = twourl;
		}

		public String getLongpic() {
			return longpic;
		}

		public void setLongpic(String longpic) {
			this.longpic = longpic;
		}

		public double getTwostyle() {
			return twostyle;
		}

		/**
		 * Both overloads write the same field, so whichever setter ran last decides the stored
		 * value.
		 */
		public void setTwostyle(int twostyle) {
			this.twostyle = twostyle;
		}

		public double getOnetypeId() {
			return onetypeId;
		}

		public void setOnetypeId(int onetypeId) {
			this.onetypeId = onetypeId;
		}

		public List<GoodListResult> getGoods() {
			return goods;
		}

		public void setGoods(List<GoodListResult> goods) {
			this.goods = goods;
		}

		public int getColid() {
			return colid;
		}

		public void setColid(int colid) {
			this.colid = colid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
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

	/**
	 * Five keeps onetypeId as a String and has a title, but no clicktype, twostyle or twourl.
	 */
	public class Five {
		private String smallpic;
		private int colid;
		private String title;
		private int rowid;
		private String onetypeId;

		public String getOnetypeId() {
			return onetypeId;
		}

		public void setOnetypeId(String onetypeId) {
			this.onetypeId = onetypeId;
		}

		public String getSmallpic() {
			return smallpic;
		}

		public void setSmallpic(String smallpic) {
			this.smallpic = smallpic;
		}

		public int getColid() {
			return colid;
		}

		public void setColid(int colid) {
			this.colid = colid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getRowid() {
			return rowid;
		}

		public void setRowid(int rowid) {
			this.rowid = rowid;
		}
	}

	/**
	 * Product record used by One, Six, seven, eight and HomePageResult.One. Ids, prices and times
	 * are Strings, while quantity, leftAmount and countTime are numeric, so price or time
	 * arithmetic needs parsing first.
	 */
	public static class GoodListResult implements Serializable{
		String goodsId;
		String merName;
		String onetypeId;
		String twotypeId;
		String brandId;
		String brandName;
		int quantity;
		String advisePrice;
		String size;
		String taste;
		String fiontu;
		String piiic;
		String details;
		String barcode;
		String del;
		String goodsName;
		String merId;
		String onState;
		String saleStatus;
		String retailPrice;
		String salePrice;
		/**
		 * nowTime, staTime, endTime and time are free-form Strings; nothing here parses or orders
		 * them, so checks such as start before end fall to code that reads them.
		 */
		String nowTime;
		String originalGoodsId;

		/**
		 * leftAmount has two accessor pairs, getLeftAmount/setLeftAmount and
		 * getLeft_amount/setLeft_amount, both on one int field, so setLeft_amount(5) makes
		 * getLeftAmount() return 5, and the reverse also holds.
		 */
		public int getLeftAmount() {
			return leftAmount;
		}

		public void setLeftAmount(int leftAmount) {
			this.leftAmount = leftAmount;
		}

		int leftAmount;
		public String getOriginalGoodsId() {
			return originalGoodsId;
		}

		public void setOriginalGoodsId(String originalGoodsId) {
			this.originalGoodsId = originalGoodsId;
		}
		/**
		 * countTime is a long and defaults to 0 when unset.
		 */
		public long getCountTime() {
			return countTime;
		}

		public void setCountTime(long countTime) {
			this.countTime = countTime;
		}

		/**
		 * countTime is a long, while the time fields beside it are Strings; no method converts
		 * between them.
		 */
		long countTime;
		String time;
		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
		public String getNowTime() {
			return nowTime;
		}

		public void setNowTime(String nowTime) {
			this.nowTime = nowTime;
		}

		/**
		 * price is separate from retailPrice, salePrice and advisePrice; no method derives one
		 * from another, so each must be set on its own.
		 */
		String price;

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public int getLeft_amount() {
			return leftAmount;
		}

		public void setLeft_amount(int left_amount) {
			this.leftAmount = left_amount;
		}

		String staTime;
		public String getStaTime() {
			return staTime;
		}

		public void setStaTime(String staTime) {
			this.staTime = staTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		String endTime;
		public String getActivityType() {
			return activityType;
		}

		public void setActivityType(String activityType) {
			this.activityType = activityType;
		}

		public String getAdvisePrice() {
			return advisePrice;
		}

		public void setAdvisePrice(String advisePrice) {
			this.advisePrice = advisePrice;
		}

		String activityType;
		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}
		/**
		 * Element types come from GoodCarListResult.ShoppingCartDOList, not from the
		 * ActivityGiveList and ActivityDiscountList classes declared inside this class further
		 * down.
		 */
		private List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> activityGiveList;
		private List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> activityDiscountList;

		public List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> getActivityGiveList() {
			return activityGiveList;
		}

		public void setActivityGiveList(List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> activityGiveList) {
			this.activityGiveList = activityGiveList;
		}

		public List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> getActivityDiscountList() {
			return activityDiscountList;
		}

		public void setActivityDiscountList(List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> activityDiscountList) {
			this.activityDiscountList = activityDiscountList;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getMerName() {
			return merName;
		}

		public void setMerName(String merName) {
			this.merName = merName;
		}

		public String getOnetypeId() {
			return onetypeId;
		}

		public void setOnetypeId(String onetypeId) {
			this.onetypeId = onetypeId;
		}

		public String getTwotypeId() {
			return twotypeId;
		}

		public void setTwotypeId(String twotypeId) {
			this.twotypeId = twotypeId;
		}

		public String getBrandId() {
			return brandId;
		}

		public void setBrandId(String brandId) {
			this.brandId = brandId;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getTaste() {
			return taste;
		}

		public void setTaste(String taste) {
			this.taste = taste;
		}

		public String getFiontu() {
			return fiontu;
		}

		public void setFiontu(String fiontu) {
			this.fiontu = fiontu;
		}

		public String getPiiic() {
			return piiic;
		}

		public void setPiiic(String piiic) {
			this.piiic = piiic;
		}

		public String getDetails() {
			return details;
		}

		public void setDetails(String details) {
			this.details = details;
		}

		public String getBarcode() {
			return barcode;
		}

		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}

		public String getDel() {
			return del;
		}

		public void setDel(String del) {
			this.del = del;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getMerId() {
			return merId;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		public String getOnState() {
			return onState;
		}

		public void setOnState(String onState) {
			this.onState = onState;
		}

		public String getSaleStatus() {
			return saleStatus;
		}

		public void setSaleStatus(String saleStatus) {
			this.saleStatus = saleStatus;
		}

		public String getRetailPrice() {
			return retailPrice;
		}

		public void setRetailPrice(String retailPrice) {
			this.retailPrice = retailPrice;
		}

		public String getSalePrice() {
			return salePrice;
		}

		public void setSalePrice(String salePrice) {
			this.salePrice = salePrice;
		}
		/**
		 * An inner class of the static GoodListResult, so it needs a GoodListResult instance to be
		 * created, as in good.new ActivityGiveList(); its ids and counts are ints except
		 * personOrderCount.
		 */
		public class ActivityGiveList{
			private int actId;
			private int giveGoodsId;
			private int buyCount;
			private String goodsName;
			private String fiontu;
			private int otherCount;
			private String promoter;
			/**
			 * personOrderCount is a String here but an int in ActivityDiscountList, so code
			 * reading both must convert one of them.
			 */
			private String personOrderCount;

			public String getFiontu() {
				return fiontu;
			}

			public void setFiontu(String fiontu) {
				this.fiontu = fiontu;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}

			public void setBuyCount(int buyCount) {
				this.buyCount = buyCount;
			}
			public int getBuyCount() {
				return buyCount;
			}

			public void setGiveGoodsId(int giveGoodsId) {
				this.giveGoodsId = giveGoodsId;
			}
			public int getGiveGoodsId() {
				return giveGoodsId;
			}

			public void setActId(int actId) {
				this.actId = actId;
			}
			public int getActId() {
				return actId;
			}

			public void setOtherCount(int otherCount) {
				this.otherCount = otherCount;
			}
			public int getOtherCount() {
				return otherCount;
			}

			public void setPromoter(String promoter) {
				this.promoter = promoter;
			}
			public String getPromoter() {
				return promoter;
			}

			public void setPersonOrderCount(String personOrderCount) {
				this.personOrderCount = personOrderCount;
			}
			public String getPersonOrderCount() {
				return personOrderCount;
			}
		}
		/**
		 * Counts are ints while discount is a String, so the discount must be parsed before any
		 * calculation; mostCount appears only in this class.
		 */
		public class ActivityDiscountList{
			private int actId;
			private int buyCount;
			private int mostCount;
			private int otherCount;
			private String discount;
			private String promoter;
			private int personOrderCount;

			public void setBuyCount(int buyCount) {
				this.buyCount = buyCount;
			}
			public int getBuyCount() {
				return buyCount;
			}

			public void setMostCount(int mostCount) {
				this.mostCount = mostCount;
			}
			public int getMostCount() {
				return mostCount;
			}

			public void setActId(int actId) {
				this.actId = actId;
			}
			public int getActId() {
				return actId;
			}

			public void setOtherCount(int otherCount) {
				this.otherCount = otherCount;
			}
			public int getOtherCount() {
				return otherCount;
			}

			public void setDiscount(String discount) {
				this.discount = discount;
			}
			public String getDiscount() {
				return discount;
			}

			public void setPromoter(String promoter) {
				this.promoter = promoter;
			}
			public String getPromoter() {
				return promoter;
			}

			public void setPersonOrderCount(int personOrderCount) {
				this.personOrderCount = personOrderCount;
			}
			public int getPersonOrderCount() {
				return personOrderCount;
			}
		}

	}
	/**
	 * ActTwo keeps discount as a double, unlike the String discount of ActivityDiscountList, so
	 * values moved between them need parsing or formatting.
	 */
	public class ActTwo{
		private double discount;
		public void setDiscount(double discount) {
			this.discount= discount;
		}
		public double getDiscount() {
			return discount;
		}
	}
}
