/*
 * Holds one ranking entry as plain fields: uuid, name, introduce, province and city codes, level,
 * rank, totalCount, a vip flag and headImgUrl, each with a getter and setter. RankList groups
 * these into topList plus one separate selfInfo.
 */
package com.brivovel.tiwang.zhengba.model;

import java.io.Serializable;

public class RankItem implements Serializable{
	private String uuid;
	private String introduce;
	private int level;
	private String name;
	/**
	 * The region codes are held as String, not int, so any leading zeros are kept.
	 */
	private String provinceCode;
	private String cityCode;
	/**
	 * rank, totalCount and level are plain ints that stay 0 until their setters run.
	 */
	private int rank;
	private int totalCount;
	private boolean vip;
	private String headImgUrl;
	public String getCityCode() {
		return cityCode;
	}
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public String getIntroduce() {
		return introduce;
	}
	public int getLevel() {
		return level;
	}
	public String getName() {
		return name;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public int getRank() {
		return rank;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public String getUuid() {
		return uuid;
	}
	public boolean isVip() {
		return vip;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setVip(boolean vip) {
		this.vip = vip;
	}
	@Override
	public String toString() {
		// Labels vip as isvip and wraps it in quotes, so a log line reads isvip='true' even though
		// the field and its getter use vip.
		return "RankItem{uuid='" + uuid + "', introduce='" + introduce
				+ "', level=" + level + ", name='" + name + "', provinceCode='"
				+ provinceCode + "', cityCode='" + cityCode + "', rank=" + rank
				+ ", totalCount=" + totalCount + ", isvip='" + vip
				+ "', headImgUrl='" + headImgUrl + "'}";
	}
	
}
