/*
 * Models a shopping-cart response with cart lines (ShoppingCartDOList), each carrying its own
 * discount and gift activity lists. It also holds a list of ThreeList activity entries, a list of
 * address entries, double totals and fees, balance and ling strings, an int status code and a
 * message. Every type in the file implements Serializable, so a filled result can go through Java
 * serialization as one object graph. None of the types computes anything: totals such as allMoney,
 * sumFee and sumAllMoney hold whatever was set, and no code here checks them against the cart
 * lines. Setters keep the given list references rather than copying them.
 */
package com.elneza.app.bean;

import java.io.Serializable;
import java.util.List;

public class GoodCarListResult implements Serializable {
	private List<ShoppingCartDOList> shoppingCartDOList;
	private List<ThreeList> activityThreeList;
	/**
	 * Money values are doubles, so binary rounding shows up in sums, as 0.1 + 0.2 giving
	 * 0.30000000000000004; round to cents before display or equality checks.
	 */
	private double distributionFee;
	private double allMoney;
	private String msg;
	private int code;
	private double sumFee;
	/**
	 * ling and balance are text, unlike the double totals around them, so any arithmetic with them
	 * needs a parse first.
	 */
	private String ling;
	private String balance;
	private List<BuyUserAddressList> buyUserAddressList;
	private double sumAllMoney;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public List<ThreeList> getActivityThreeList() {
		return activityThreeList;
	}

	public double getSumAllMoney() {
		return sumAllMoney;
	}

	public void setSumAllMoney(double sumAllMoney) {
		this.sumAllMoney = sumAllMoney;
	}

	public void setActivityThreeList(List<ThreeList> activityThreeList) {
		this.activityThreeList = activityThreeList;
	}

	public String getLing() {
		return ling;
	}

	public void setLing(String ling) {
		this.ling = ling;
	}

	public double getAllMoney() {
		return allMoney;
	}

	public void setAllMoney(double allMoney) {
		this.allMoney = allMoney;
	}

	public double getDistributionFee() {
		return distributionFee;
	}

	public void setDistributionFee(double distributionFee) {
		this.distributionFee = distributionFee;
	}

	public double getSumFee() {
		return sumFee;
	}

	public void setSumFee(double sumFee) {
		this.sumFee = sumFee;
	}

	public List<BuyUserAddressList> getBuyUserAddressList() {
		return buyUserAddressList;
	}

	public void setBuyUserAddressList(
			List<BuyUserAddressList> buyUserAddressList) {
		this.buyUserAddressList = buyUserAddressList;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setShoppingCartDOList(List<ShoppingCartDOList> shoppingCartDOList) {
		this.shoppingCartDOList = shoppingCartDOList;
	}

	public List<ShoppingCartDOList> getShoppingCartDOList() {
		return shoppingCartDOList;
	}

	/**
	 * An inner (non-static) class, so each entry keeps a reference to the GoodCarListResult it was
	 * created through. Serializing an entry also writes that enclosing result, which works because
	 * the outer class is Serializable. Its three fields have no access modifier, so code in the
	 * same package can read or change them without the accessors.
	 */
	public class ThreeList implements Serializable{
		String enoughMoney;
		String minusMoney;

		public String getActId() {
			return actId;
		}

		public void setActId(String actId) {
			this.actId = actId;
		}

		/**
		 * actId sits between the accessors but is an ordinary field like the other two; its place
		 * in the source has no effect on behaviour.
		 */
		String actId;

		public String getEnoughMoney() {
			return enoughMoney;
		}

		public void setEnoughMoney(String enoughMoney) {
			this.enoughMoney = enoughMoney;
		}

		public String getMinusMoney() {
			return minusMoney;
		}

		public void setMinusMoney(String minusMoney) {
			this.minusMoney = minusMoney;
		}
	}

	/**
	 * Also an inner class, with the same enclosing-reference rule as ThreeList. Every field is a
	 * String, including id, userId and merId, whereas ShoppingCartDOList keeps id and userId as
	 * ints, so matching an address to a cart line needs a conversion.
	 */
	public class BuyUserAddressList implements Serializable{
		private String community;
		private String sex;
		private String consignee;
		private String phone;
		private String fulladd;
		private String id;
		private String userId;
		private String delStatus;
		/**
		 * defaule and delStatus are free text; nothing in the class restricts their values.
		 */
		private String defaule;
		private String building;

		public String getMerId() {
			return merId;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		private String merId;
		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserId() {
			return userId;
		}

		public void setCommunity(String community) {
			this.community = community;
		}

		public String getCommunity() {
			return community;
		}

		public void setBuilding(String building) {
			this.building = building;
		}

		public String getBuilding() {
			return building;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getPhone() {
			return phone;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getConsignee() {
			return consignee;
		}

		public void setFulladd(String fulladd) {
			this.fulladd = fulladd;
		}

		public String getFulladd() {
			return fulladd;
		}

		public void setDefaule(String defaule) {
			this.defaule = defaule;
		}

		public String getDefaule() {
			return defaule;
		}

		public void setDelStatus(String delStatus) {
			this.delStatus = delStatus;
		}

		public String getDelStatus() {
			return delStatus;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getSex() {
			return sex;
		}

	}

	/**
	 * Declared static, so unlike the other nested types here it keeps no reference to a
	 * GoodCarListResult. It can be built with new GoodCarListResult.ShoppingCartDOList() and
	 * serialized without the outer result.
	 */
	public static class ShoppingCartDOList implements Serializable {
		private int id;
		private int userId;
		private int goodsId;
		private int quantity;
		private String selected;
		private String del;
		private int buyCount;
		private String toSell;
		private String reason;
		private String merName;
		private String promoter;
		private int giveGoodsId;
		private int onetypeId;
		private int twotypeId;
		private int brandId;
		private String size;
		private String taste;
		private String fiontu;
		private String piiic;
		private String details;
		private String barcode;
		private String goodsName;
		private String merId;
		private String onState;
		private String saleStatus;
		/**
		 * retailPrice and salePrice are doubles here, while advisePrice below is a String and the
		 * matching fields in GoodResult.GoodListResult are Strings.
		 */
		private double retailPrice;
		private double salePrice;
		private String brandName;
		private String oneTypeName;
		private String twoTypeName;
		/**
		 * actId, otherCount and buyCount also appear on each ActivityDiscountList and
		 * ActivityGiveList entry; this class copies none of them between the line and its entries.
		 */
		private int actId;
		private int otherCount;
		/**
		 * personOrderCount is a String here and in ActivityGiveList but an int in
		 * ActivityDiscountList, so values moved between them need conversion.
		 */
		private String personOrderCount;
		private String timeActivityType;
		private List<ActivityDiscountList> activityDiscountList;
		private List<ActivityGiveList> activityGiveList;
		/**
		 * No access modifier, so same-package code can set advisePrice directly without the
		 * accessor.
		 */
		String advisePrice;

		public String getTimeActivityType() {
			return timeActivityType;
		}

		public void setTimeActivityType(String timeActivityType) {
			this.timeActivityType = timeActivityType;
		}

		public String getAdvisePrice() {
			return advisePrice;
		}

		public void setAdvisePrice(String advisePrice) {
			this.advisePrice = advisePrice;
		}

		/**
		 * One of two setRetailPrice overloads, and Java picks between them by argument type.
		 * setRetailPrice(12.5) runs this one, while setRetailPrice(12) runs the int version
		 * further down, which widens 12 to 12.0. Both write the same field.
		 */
		public void setRetailPrice(double retailPrice) {
			this.retailPrice = retailPrice;
		}

		/**
		 * Same overload pair as for retailPrice: setSalePrice(9) reaches the int version and
		 * stores 9.0, while setSalePrice(9.9) stays here.
		 */
		public void setSalePrice(double salePrice) {
			this.salePrice = salePrice;
		}

		public int getBuyCount() {
			return buyCount;
		}

		public void setBuyCount(int buyCount) {
			this.buyCount = buyCount;
		}

		public int getGiveGoodsId() {
			return giveGoodsId;
		}

		public void setGiveGoodsId(int giveGoodsId) {
			this.giveGoodsId = giveGoodsId;
		}

		public int getActId() {
			return actId;
		}

		public void setActId(int actId) {
			this.actId = actId;
		}

		public int getOtherCount() {
			return otherCount;
		}

		public void setOtherCount(int otherCount) {
			this.otherCount = otherCount;
		}

		public String getPromoter() {
			return promoter;
		}

		public void setPromoter(String promoter) {
			this.promoter = promoter;
		}

		public String getPersonOrderCount() {
			return personOrderCount;
		}

		public void setPersonOrderCount(String personOrderCount) {
			this.personOrderCount = personOrderCount;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public int getUserId() {
			return userId;
		}

		public void setGoodsId(int goodsId) {
			this.goodsId = goodsId;
		}

		public int getGoodsId() {
			return goodsId;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setSelected(String selected) {
			this.selected = selected;
		}

		public String getSelected() {
			return selected;
		}

		public void setToSell(String toSell) {
			this.toSell = toSell;
		}

		public String getToSell() {
			return toSell;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public String getReason() {
			return reason;
		}

		public void setMerName(String merName) {
			this.merName = merName;
		}

		public String getMerName() {
			return merName;
		}

		public void setOnetypeId(int onetypeId) {
			this.onetypeId = onetypeId;
		}

		public int getOnetypeId() {
			return onetypeId;
		}

		public void setTwotypeId(int twotypeId) {
			this.twotypeId = twotypeId;
		}

		public int getTwotypeId() {
			return twotypeId;
		}

		public void setBrandId(int brandId) {
			this.brandId = brandId;
		}

		public int getBrandId() {
			return brandId;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getSize() {
			return size;
		}

		public void setTaste(String taste) {
			this.taste = taste;
		}

		public String getTaste() {
			return taste;
		}

		public void setFiontu(String fiontu) {
			this.fiontu = fiontu;
		}

		public String getFiontu() {
			return fiontu;
		}

		public void setPiiic(String piiic) {
			this.piiic = piiic;
		}

		public String getPiiic() {
			return piiic;
		}

		public void setDetails(String details) {
			this.details = details;
		}

		public String getDetails() {
			return details;
		}

		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}

		public String getBarcode() {
			return barcode;
		}

		public void setDel(String del) {
			this.del = del;
		}

		public String getDel() {
			return del;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		public String getMerId() {
			return merId;
		}

		public void setOnState(String onState) {
			this.onState = onState;
		}

		public String getOnState() {
			return onState;
		}

		public void setSaleStatus(String saleStatus) {
			this.saleStatus = saleStatus;
		}

		public String getSaleStatus() {
			return saleStatus;
		}

		/**
		 * Int overload: the argument is widened to double on assignment, so no fractional part can
		 * come through this path.
		 */
		public void setRetailPrice(int retailPrice) {
			this.retailPrice = retailPrice;
		}

		public double getRetailPrice() {
			return retailPrice;
		}

		public void setSalePrice(int salePrice) {
			this.salePrice = salePrice;
		}

		public double getSalePrice() {
			return salePrice;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setOneTypeName(String oneTypeName) {
			this.oneTypeName = oneTypeName;
		}

		public String getOneTypeName() {
			return oneTypeName;
		}

		public void setTwoTypeName(String twoTypeName) {
			this.twoTypeName = twoTypeName;
		}

		public String getTwoTypeName() {
			return twoTypeName;
		}

		/**
		 * Stores the caller's list itself, so later changes to that list are seen through
		 * getActivityGiveList.
		 */
		public void setActivityGiveList(
				List<ActivityGiveList> activityGiveList) {
			this.activityGiveList = activityGiveList;
		}

		public List<ActivityGiveList> getActivityGiveList() {
			return activityGiveList;
		}

		public void setActivityDiscountList(
				List<ActivityDiscountList> activityDiscountList) {
			this.activityDiscountList = activityDiscountList;
		}

		public List<ActivityDiscountList> getActivityDiscountList() {
			return activityDiscountList;
		}

		/**
		 * Inner class of ShoppingCartDOList, so each entry refers back to the cart line through
		 * which it was created. Serializing an entry therefore also writes that line and the lists
		 * it holds. Java serialization writes each shared object once, so the loop from line to
		 * entry and back does not repeat.
		 */
		public class ActivityDiscountList implements Serializable {
			private int buyCount;
			private int mostCount;
			private int actId;
			private int otherCount;
			/**
			 * discount is text while the counts are ints; nothing here parses or range-checks it.
			 */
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

		/**
		 * Inner class of ShoppingCartDOList, with the same back-reference and serialization
		 * behaviour as ActivityDiscountList.
		 */
		public class ActivityGiveList implements Serializable {
			private int buyCount;
			private int giveGoodsId;
			private int actId;
			private int otherCount;
			private String promoter;
			private String fiontu;
			/**
			 * giveCount is a String here, while the ActivityGiveList nested in
			 * GoodResult.GoodListResult keeps it as an int; the two types are distinct and cannot
			 * be assigned to each other.
			 */
			private String giveCount;
			private String goodsName;

			public String getGiveCount() {
				return giveCount;
			}

			public void setGiveCount(String giveCount) {
				this.giveCount = giveCount;
			}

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

			/**
			 * Declared mid-class but an ordinary field; it is a String, unlike the int
			 * personOrderCount of ActivityDiscountList.
			 */
			private String personOrderCount;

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

	}

}
