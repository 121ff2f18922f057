/*
 * Holds one response as plain data: an int status code and a message, a banner string, and three
 * lists of HomeTwoResult.HomeTwoGood items named one, two and three, each paired with a string
 * field whose name starts the same way and ends in Fiontu. There is no logic: each setter stores
 * the given reference as is and each getter hands it back, so a change a caller makes to a
 * returned list shows up here too.
 */
package com.elneza.app.bean;

import java.util.List;

public class ChangePurchaseBean {
	private int code;
	private String msg;
	private List<HomeTwoResult.HomeTwoGood> one;
	private String threeFiontu;
	private String oneFiontu;
	private List<HomeTwoResult.HomeTwoGood> two;
	private List<HomeTwoResult.HomeTwoGood> three;
	private String banner;
	private String twoFiontu;

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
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

	public List<HomeTwoResult.HomeTwoGood> getOne() {
		return one;
	}

	public void setOne(List<HomeTwoResult.HomeTwoGood> one) {
		this.one = one;
	}

	public String getOneFiontu() {
		return oneFiontu;
	}

	public void setOneFiontu(String oneFiontu) {
		this.oneFiontu = oneFiontu;
	}

	public String getThreeFiontu() {
		return threeFiontu;
	}

	public void setThreeFiontu(String threeFiontu) {
		this.threeFiontu = threeFiontu;
	}

	public List<HomeTwoResult.HomeTwoGood> getTwo() {
		return two;
	}

	public void setTwo(List<HomeTwoResult.HomeTwoGood> two) {
		this.two = two;
	}

	public List<HomeTwoResult.HomeTwoGood> getThree() {
		return three;
	}

	public void setThree(List<HomeTwoResult.HomeTwoGood> three) {
		this.three = three;
	}

	public String getTwoFiontu() {
		return twoFiontu;
	}

	public void setTwoFiontu(String twoFiontu) {
		this.twoFiontu = twoFiontu;
	}


}
