/*
 * Plain holder for one idiom record: its id, a separate random id, the text, pronunciation,
 * explanation, provenance, initial and level, each with a getter and a setter. The string
 * constants give a library name and one key per field, matching the field names. toString prints
 * every field for logging.
 */
package com.brivovel.tiwang.idiom.model;

/** 成语 相关数据  */
public class IdiomInfo {
	/**
	 * Library name; the keys below match the field names one to one.
	 */
	public static final String LIB_NAME = "idiomLib";
	public static final String ID_KEY = "id";
	public static final String RANDOM_ID_KEY = "randomId";
	public static final String IDIOM_KEY = "idiom";
	public static final String PRONOUNCE_KEY = "pronounce";
	public static final String EXPLAIN_KEY = "explain";
	public static final String PROVENANCE_KEY = "provenance";
	public static final String STANDING_INITIAL_KEY = "standingInitial";
	public static final String LEVEL_KEY = "level";

	/**
	 * Fields stay 0 or null until set, and no setter checks its value.
	 */
	private int id;
	private int randomId;
	private String idiom;
	private String pronounce;
	private String explain;
	private String provenance;
	private String standingInitial;
	private int level;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setRandomId(int randomId) {
		this.randomId = randomId;
	}

	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}

	public String getPronounce() {
		return pronounce;
	}

	public String getProvenance() {
		return provenance;
	}

	public int getRandomId() {
		return randomId;
	}

	public String getStandingInitial() {
		return standingInitial;
	}

	/**
	 * String fields are quoted, so a null idiom prints as idiom='null'.
	 */
	@Override
	public String toString() {
		return "IdiomInfo{" +
				"id=" + id +
				", randomId=" + randomId +
				", idiom='" + idiom + '\'' +
				", pronounce='" + pronounce + '\'' +
				", explain='" + explain + '\'' +
				", provenance='" + provenance + '\'' +
				", standingInitial='" + standingInitial + '\'' +
				", level=" + level +
				'}';
	}

	public String getExplain() {
		return explain;
	}

	public void setIdiom(String idiom) {
		this.idiom = idiom;
	}

	public String getIdiom() {
		return idiom;
	}

	public int getLevel() {
		return level;
	}

	public void setStandingInitial(String standingInitial) {
		this.standingInitial = standingInitial;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPronounce(String pronounce) {
		this.pronounce = pronounce;
	}
}
