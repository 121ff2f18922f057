/*
 * Parses into a code, a message and a list of BrandList pairs of id and name; the getters hand
 * back the stored list itself. Its BrandList is its own nested class, so it cannot be used in
 * place of BrandListResult.BrandList even though both hold the same two fields.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * Brands that have goods in one goods type (brand/findByGoodsType.do).
 */
public class BrandListDOResult {
    private String code;
    private String msg;
    private List<BrandList> brandList;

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

    public List<BrandList> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandList> brandList) {
        this.brandList = brandList;
    }

    public static class BrandList {
        /**
         * Ids are kept as text, with no number parsing.
         */
        private String brandId;
        private String brandName;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }
}
