/*
 * Holds one response made of an int status code, a message, seven lists of HomeTwoGood items split
 * by section, and one Pic object of image strings plus a color string. Each HomeTwoGood carries
 * ids, names, prices and stock text, and can hold two nested lists of promotion entries,
 * ActivityGiveList and ActivityDiscountList. Pic, HomeTwoGood and both promotion classes are
 * non-static inner classes, so each instance is tied to an enclosing outer instance. The classes
 * only store and return values through getters and setters, with no checks or conversions.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * Plain mutable holder: every setter overwrites its field with the value given, null included, and
 * every getter hands back that same reference, so a caller that edits a returned list changes the
 * list held here.
 */
public class HomeTwoResult {
    /**
     * Every list field starts as null rather than an empty list and stays null until its setter
     * runs, so a caller looping over a section that was never set, such as getOther(), gets a
     * NullPointerException.
     */
    private List<HomeTwoGood> other;  //看了又看
    private List<HomeTwoGood> twotype;  //保健品
    private String msg;
    /**
     * Being a primitive int, code reads 0 when no value was set, so a set 0 cannot be told apart
     * from a missing code.
     */
    private int code;
   /**
    * Starts null, so reading any image string through getPic() needs a Pic instance to have been
    * set first.
    */
   private Pic pic;   //pic模块的背景
    private List<HomeTwoGood> acttwo;  //活动专区
    private List<HomeTwoGood> newgoods; //新品上市
    private List<HomeTwoGood> selling;  //热卖单品
    private List<HomeTwoGood> actone;   //特价推荐
    private List<HomeTwoGood> brand;   //品牌馆

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<HomeTwoGood> getTwotype() {
        return twotype;
    }

    public void setTwotype(List<HomeTwoGood> twotype) {
        this.twotype = twotype;
    }

    public List<HomeTwoGood> getOther() {
        return other;
    }

    public void setOther(List<HomeTwoGood> other) {
        this.other = other;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<HomeTwoGood> getActtwo() {
        return acttwo;
    }

    public void setActtwo(List<HomeTwoGood> acttwo) {
        this.acttwo = acttwo;
    }

    public List<HomeTwoGood> getNewgoods() {
        return newgoods;
    }

    public void setNewgoods(List<HomeTwoGood> newgoods) {
        this.newgoods = newgoods;
    }

    public List<HomeTwoGood> getSelling() {
        return selling;
    }

    public void setSelling(List<HomeTwoGood> selling) {
        this.selling = selling;
    }

    public Pic getPic() {
        return pic;
    }

    public void setPic(Pic pic) {
        this.pic = pic;
    }
    /**
     * Non-static inner class, so code outside HomeTwoResult creates one from an enclosing
     * instance, as in result.new Pic(); it stores the image strings and the color string as given,
     * without checking their format.
     */
    public class Pic {
    private String twoaddpic;
       private String tworibbonpic;

        public String getTworibbonpic() {
            return tworibbonpic;
        }

        public void setTworibbonpic(String tworibbonpic) {
            this.tworibbonpic = tworibbonpic;
        }

        /**
         * twocolor is declared further down, after these accessors; Java lets methods use a field
         * declared later in the class body, so moving the declaration changes nothing.
         */
        public String getTwocolor() {
            return twocolor;
        }

        public void setTwocolor(String twocolor) {
            this.twocolor = twocolor;
        }

        private String twocolor;   //两级分类中间的背景色
        public String getTwoaddpic() {
            return twoaddpic;
        }
        public void setTwoaddpic(String twoaddpic) {
            this.twoaddpic = twoaddpic;
        }

        public String getTwoaddcarpic() {
            return twoaddcarpic;
        }

        public void setTwoaddcarpic(String twoaddcarpic) {
            this.twoaddcarpic = twoaddcarpic;
        }

        private String twoaddcarpic;
       private String twobrandpic;  //品牌馆背景图
        private String twoactonepic;  //特价南北货背景图
        private String twoacttwopic;   //特价推荐
        private String twotwotypepic;   //保健品
        private String twopic;   //两级分类  除压类的整体背景
        public String getTwobrandpic() {
            return twobrandpic;
        }
        public void setTwobrandpic(String twobrandpic) {
            this.twobrandpic = twobrandpic;
        }
        public String getTwoactonepic() {
            return twoactonepic;
        }
        public void setTwoactonepic(String twoactonepic) {
            this.twoactonepic = twoactonepic;
        }
        public String getTwoacttwopic() {
            return twoacttwopic;
        }
        public void setTwoacttwopic(String twoacttwopic) {
            this.twoacttwopic = twoacttwopic;
        }
        public String getTwotwotypepic() {
            return twotwotypepic;
        }
        public void setTwotwotypepic(String twotwotypepic) {
            this.twotwotypepic = twotwotypepic;
        }
        public String getTwopic() {
            return twopic;
        }
        public void setTwopic(String twopic) {
            this.twopic = twopic;
        }
    }

    public List<HomeTwoGood> getActone() {
        return actone;
    }

    public void setActone(List<HomeTwoGood> actone) {
        this.actone = actone;
    }

    public List<HomeTwoGood> getBrand() {
        return brand;
    }

    public void setBrand(List<HomeTwoGood> brand) {
        this.brand = brand;
    }

    /**
     * Non-static inner class holding one goods entry; the same type fills every section list, so
     * any field that was never set stays at its default of null, 0 or 0.0.
     */
    public class HomeTwoGood {
        /**
         * discount is text while both prices below are double, so using it in arithmetic needs
         * parsing first, for example Double.parseDouble("9.9") gives 9.9, and a null or
         * non-numeric value throws.
         */
        private String discount;        //优惠价钱
        private String brandName;//品牌名称
        private int brandId;//品牌id
        /**
         * goodsId is an int but originalGoodsId and giveGoodsId below are strings, so matching
         * them needs a conversion: goodsId 84 matches originalGoodsId "84" only after
         * String.valueOf(84) or Integer.parseInt("84").
         */
        private int goodsId;
        private int twotypeId;
        private String details;
        private String piiic;
        private String size;
        private String taste;
        private String fiontu;
        private int onetypeId; //一级分类的id
        /**
         * retailPrice and salePrice are binary doubles, so decimal prices are held approximately;
         * 0.1 + 0.2 evaluates to 0.30000000000000004, which String.format("%.2f", value) prints as
         * 0.30.
         */
        private double retailPrice;   //零售价格
        private String twoTypeName;
        private String goodsName;
        private double salePrice;
        /**
         * buyCount and giveCount are strings on this class, while buyCount in ActivityGiveList is
         * an int, so the same kind of count arrives as different types depending on which class
         * holds it.
         */
        private String buyCount;
        private String giveCount;
        private String originalGoodsId;
        private String oneTypeName;
        private String giveGoodsId;
        /**
         * quantity is the only count on this class held as an int and reads 0 when unset;
         * stockRest and stockCount below are text and read null when unset.
         */
        private int quantity;
        private String stockRest;
        private String stockCount;

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getStockRest() {
            return stockRest;
        }

        public void setStockRest(String stockRest) {
            this.stockRest = stockRest;
        }

        public String getStockCount() {
            return stockCount;
        }

        public void setStockCount(String stockCount) {
            this.stockCount = stockCount;
        }

        public String getOriginalGoodsId() {
            return originalGoodsId;
        }

        public void setOriginalGoodsId(String originalGoodsId) {
            this.originalGoodsId = originalGoodsId;
        }

        /**
         * Returns the stored list itself, not a copy, and null when no list was set.
         */
        public List<ActivityGiveList> getActivityGiveList() {
            return activityGiveList;
        }

        public void setActivityGiveList(List<ActivityGiveList> activityGiveList) {
            this.activityGiveList = activityGiveList;
        }

        public List<ActivityDiscountList> getActivityDiscountList() {
            return activityDiscountList;
        }

        public void setActivityDiscountList(List<ActivityDiscountList> activityDiscountList) {
            this.activityDiscountList = activityDiscountList;
        }



        /**
         * Both promotion lists are declared after their accessors and start null; an unset list
         * and an empty one can only be told apart if a setter was given an empty list.
         */
        private List<ActivityGiveList> activityGiveList;
        private List<ActivityDiscountList> activityDiscountList;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(String buyCount) {
            this.buyCount = buyCount;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getTaste() {
            return taste;
        }

        public void setTaste(String taste) {
            this.taste = taste;
        }

        public int getOnetypeId() {
            return onetypeId;
        }

        public void setOnetypeId(int onetypeId) {
            this.onetypeId = onetypeId;
        }

        public String getFiontu() {
            return fiontu;
        }

        public void setFiontu(String fiontu) {
            this.fiontu = fiontu;
        }

        public String getTwoTypeName() {
            return twoTypeName;
        }

        public void setTwoTypeName(String twoTypeName) {
            this.twoTypeName = twoTypeName;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getTwotypeId() {
            return twotypeId;
        }

        public void setTwotypeId(int twotypeId) {
            this.twotypeId = twotypeId;
        }

        public String getPiiic() {
            return piiic;
        }

        public void setPiiic(String piiic) {
            this.piiic = piiic;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getOneTypeName() {
            return oneTypeName;
        }

        public void setOneTypeName(String oneTypeName) {
            this.oneTypeName = oneTypeName;
        }

        public String getGiveGoodsId() {
            return giveGoodsId;
        }

        public void setGiveGoodsId(String giveGoodsId) {
            this.giveGoodsId = giveGoodsId;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public double getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(double retailPrice) {
            this.retailPrice = retailPrice;
        }

        public String getGiveCount() {
            return giveCount;
        }

        public void setGiveCount(String giveCount) {
            this.giveCount = giveCount;
        }

        /**
         * One promotion entry naming a give-away goods id for the enclosing goods item; as an
         * inner class of HomeTwoGood, each instance is bound to a HomeTwoGood, which is in turn
         * bound to a HomeTwoResult.
         */
        public class ActivityGiveList {
            private String giveCount;
            private String fiontu;
            private String goodsName;
            private int otherCount;//那几个都活动条件之外加的
            /**
             * buyCount, actId and giveGoodsId are ints here and read 0 when unset, while giveCount
             * stays text; giveGoodsId is an int here but a String on HomeTwoGood.
             */
            private int buyCount;
            private int actId;
            private int giveGoodsId;//赠品id
            private String promoter;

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
            /**
             * personOrderCount is text in this class but an int in ActivityDiscountList, so code
             * reading both needs to parse one of them, e.g. Integer.parseInt("3") gives 3.
             */
            private String personOrderCount;
            public void setPersonOrderCount(String personOrderCount) {
                this.personOrderCount = personOrderCount;
            }

            public String getPersonOrderCount() {
                return personOrderCount;
            }
        }

        /**
         * One discount promotion entry for the enclosing goods item; every count and actId is an
         * int reading 0 when unset, and discount is the only price value and is text.
         */
        public class ActivityDiscountList {

            private int buyCount;
            private String discount;
            private int otherCount;
            /**
             * mostCount has no counterpart in ActivityGiveList and is stored as given, with no
             * check against buyCount or otherCount.
             */
            private int mostCount;
             private int actId;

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
