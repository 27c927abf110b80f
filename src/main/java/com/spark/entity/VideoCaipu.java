/*
 * Holds one video recipe record: main ingredients, seasoning, publish time, synopsis, label and a
 * swf value, added to the six values kept by Caipu. All are plain Strings stored without checks
 * and exposed through getter and setter pairs.
 */
package com.spark.entity;

public class VideoCaipu extends Caipu{
	private String mainIngredients;//主料
	private String seasoning;//配料、佐料
	private String dateTime;//发布时间
	private String synopsis;//简介
	private String label;//标签
	private String swf;

	/**
	 * As in ImageCaipu, webName and webName2 sit mid-list, after mainIngredients, and go straight
	 * to the superclass. dateTime is stored as given text and is not parsed.
	 */
	public VideoCaipu(String id, String url, String name,
			String img, String mainIngredients, String webName,
			String webName2, String seasoning, String dateTime, String synopsis, String label, String swf) {
		super(id, url, name, img,webName,webName2);
		this.mainIngredients = mainIngredients;
		this.seasoning = seasoning;
		this.dateTime = dateTime;
		this.synopsis = synopsis;
		this.label = label;
		this.swf = swf;
	}

	public String getMainIngredients() {
		return mainIngredients;
	}

	public void setMainIngredients(String mainIngredients) {
		this.mainIngredients = mainIngredients;
	}

	public String getSeasoning() {
		return seasoning;
	}

	public void setSeasoning(String seasoning) {
		this.seasoning = seasoning;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSwf() {
		return swf;
	}

	public void setSwf(String swf) {
		this.swf = swf;
	}
	
}
