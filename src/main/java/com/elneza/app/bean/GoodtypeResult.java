/*
 * Holds the goods category tree as plain data: the result lists first-level GoodTypeOne entries,
 * and each of these holds its own list of second-level GoodTypeTwo entries. Nothing walks or
 * checks the tree, so a caller reading level two goes through getGoodsTypeList() and then each
 * entry's getGoodsTypeListTwo(), checking each list for null.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * The two-level goods category tree (goods/goodsTypeList).
 */
public class GoodtypeResult {
    private String code;
    private String msg;
    private List<GoodTypeOne> goodsTypeList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GoodTypeOne> getGoodsTypeList() {
        return goodsTypeList;
    }

    public void setGoodsTypeList(List<GoodTypeOne> goodsTypeList) {
        this.goodsTypeList = goodsTypeList;
    }

    public static class GoodTypeOne {
        private String typeId;
        private String typeName;
        /**
         * Each first-level entry owns its second-level list; an entry whose list was never set
         * returns null here.
         */
        private List<GoodTypeTwo> goodsTypeListTwo;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<GoodTypeTwo> getGoodsTypeListTwo() {
            return goodsTypeListTwo;
        }

        public void setGoodsTypeListTwo(List<GoodTypeTwo> goodsTypeListTwo) {
            this.goodsTypeListTwo = goodsTypeListTwo;
        }

        /**
         * Nested inside GoodTypeOne, so outside code names it
         * GoodtypeResult.GoodTypeOne.GoodTypeTwo; it has no child list, which ends the tree at two
         * levels.
         */
        public static class GoodTypeTwo {
            private String typeId;
            private String typeName;

            public String getTypeId() {
                return typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }
        }
    }
}
