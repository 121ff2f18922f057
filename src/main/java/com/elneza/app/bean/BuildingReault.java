/*
 * Carries the building list of one area as a code, a message and a list of id and name pairs, with
 * no logic beyond getters and setters. Both buildId and buildName are strings, so ids are matched
 * as text.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * The buildings of one area (buyUserAddress/buildInfoList.do).
 */
public class BuildingReault {
    private String code;
    private String msg;
    /**
     * Null until set; getBuyBuildInfoDOList returns the field itself, so callers see any edits
     * made to it and must handle null.
     */
    private List<BuyBuildInfoDOList> buyBuildInfoDOList;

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

    public List<BuyBuildInfoDOList> getBuyBuildInfoDOList() {
        return buyBuildInfoDOList;
    }

    public void setBuyBuildInfoDOList(List<BuyBuildInfoDOList> buyBuildInfoDOList) {
        this.buyBuildInfoDOList = buyBuildInfoDOList;
    }

    public static class BuyBuildInfoDOList {
        private String buildId;
        private String buildName;

        public String getBuildId() {
            return buildId;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }
    }
}
