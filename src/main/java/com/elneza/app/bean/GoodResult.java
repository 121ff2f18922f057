/*
 * Holds a goods-list response: message, total and status code as strings, and a list of
 * GoodListResult items. Each item carries its name, id, price and other descriptive fields as
 * strings, plus an int quantity. Its discount and gift activity lists reuse the element types
 * nested in GoodCarListResult.ShoppingCartDOList, so activity data has the same shape as in the
 * cart response. The outer GoodResult is not Serializable, while each GoodListResult is. All
 * members only store and return values, and none parses the numeric text.
 */
package com.elneza.app.bean;

import java.io.Serializable;
import java.util.List;

public class GoodResult {
	String msg;
	/**
	 * total is text; a caller needs Integer.parseInt or similar before using it as a count, and
	 * parseInt throws NumberFormatException on null or non-numeric text.
	 */
	String total;
	/**
	 * code is a String here, where the other result classes use int. Test it with equals rather
	 * than ==, since == on two equal Strings can be false when they are different objects.
	 */
	String code;
	List<GoodListResult> goodsList;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<GoodListResult> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodListResult> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * A static nested class: it holds no reference to a GoodResult, which is not Serializable, so
	 * an item serializes by itself.
	 */
	public static class GoodListResult implements Serializable {
		/**
		 * The element type names GoodCarListResult's nested class in full, so this list holds that
		 * class and not the same-named ActivityDiscountList declared inside GoodListResult further
		 * down.
		 */
		private List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> activityDiscountList;

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		/**
		 * Declared after its accessors; as an int it reads 0 until set.
		 */
		int quantity;
		String advisePrice;

		public String getSalesCount() {
			return salesCount;
		}

		public void setSalesCount(String salesCount) {
			this.salesCount = salesCount;
		}

		String salesCount;

		public String getAdvisePrice() {
			return advisePrice;
		}

		public void setAdvisePrice(String advisePrice) {
			this.advisePrice = advisePrice;
		}

		public List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> getActivityGiveList() {
			return activityGiveList;
		}

		public void setActivityGiveList(
				List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> activityGiveList) {
			this.activityGiveList = activityGiveList;
		}

		public List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> getActivityDiscountList() {
			return activityDiscountList;
		}

		public void setActivityDiscountList(
				List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> activityDiscountList) {
			this.activityDiscountList = activityDiscountList;
		}

		/**
		 * Like the discount list above, this names GoodCarListResult's ActivityGiveList, whose
		 * giveCount is a String, not the int-based class nested below.
		 */
		private List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> activityGiveList;
		/**
		 * These fields have no access modifier, so same-package code can reach them without the
		 * accessors.
		 */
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
		/**
		 * Prices are strings here but doubles in GoodCarListResult.ShoppingCartDOList. Moving a
		 * price across needs Double.parseDouble, which throws on null or non-numeric text.
		 */
		String retailPrice;
		String salePrice;
		String brandName;
		String merName;
		/**
		 * onetypeId, twotypeId, brandId and goodsId are strings here but ints in
		 * ShoppingCartDOList, so matching an item to a cart line by goodsId needs a conversion, as
		 * Integer.parseInt("42") giving 42.
		 */
		String onetypeId;
		String twotypeId;
		String brandId;
		String goodsId;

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
		 * Inner class of GoodListResult and a separate type from
		 * GoodCarListResult.ShoppingCartDOList.ActivityGiveList despite the same simple name: it
		 * is not Serializable and keeps giveCount as an int. Each instance refers to the
		 * GoodListResult it was created through.
		 */
		public class ActivityGiveList {
			private int buyCount;
			private int giveGoodsId;
			private int actId;
			private int otherCount;
			private String promoter;
			private String fiontu;
			private int giveCount;
			private String goodsName;

			public int getGiveCount() {
				return giveCount;
			}

			public void setGiveCount(int giveCount) {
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

		/**
		 * Likewise a separate, non-Serializable type from the same-named class in
		 * GoodCarListResult, though its fields and their types match that one, including the int
		 * personOrderCount.
		 */
		public class ActivityDiscountList {
			private int buyCount;
			private int mostCount;
			private int actId;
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
}
