/*
 * Holds one recipe record with text attributes such as taste, craft, difficulty, ingredients,
 * cooking style and kitchenware, on top of the id, url, name, image and two web-name values kept
 * by Caipu. Every attribute is a plain String, set through the constructor and then read or
 * replaced through a getter and setter pair. No value is checked, converted or defaulted, so null
 * or empty strings pass through unchanged.
 */
package com.spark.entity;

public class ImageCaipu extends Caipu{
	private String taste;//口味
	private String craft;//工艺
	private String difficulty;//难度
	/**
	 * Read and written through getUnavailable and setUnavailable, under this exact name.
	 */
	private String unavailable;//耗时
	private String mainIngredients;//主料
	private String detailsIngredients;//详细配料
	private String styleCooking;//烹制方式
	private String efficacy;//菜品功效
	private String distributing;//适宜人群
	private String seasoning;//配料、佐料
	private String label;//标签
	private String preparation;//预备
	private String kitchenware;//厨具
	/**
	 * Kept as text like the other attributes, so a count is neither parsed nor range-checked.
	 */
	private String peopleNumber;
	
	/**
	 * Argument order does not follow field order. webName and webName2 sit between
	 * detailsIngredients and styleCooking and are handed to the Caipu constructor with id, url,
	 * name and img. Callers passing twenty positional strings must match this exact sequence, or
	 * values land silently in the wrong fields.
	 */
	public ImageCaipu(String id, String url, String name,
			String img, String taste, String craft,
			String difficulty, String unavailable, String mainIngredients,
			String detailsIngredients, String webName, String webName2, String styleCooking,
			String efficacy, String distributing, String seasoning,
			String label, String preparation, String kitchenware, String peopleNumber) {
		// The superclass receives its six values first; the remaining fourteen are copied one by
		// one below without validation.
		super(id, url, name, img,webName,webName2);
		this.taste = taste;
		this.craft = craft;
		this.difficulty = difficulty;
		this.unavailable = unavailable;
		this.mainIngredients = mainIngredients;
		this.detailsIngredients = detailsIngredients;
		this.styleCooking = styleCooking;
		this.efficacy = efficacy;
		this.distributing = distributing;
		this.seasoning = seasoning;
		this.label = label;
		this.preparation = preparation;
		this.kitchenware = kitchenware;
		this.peopleNumber = peopleNumber;
	}
	
	/**
	 * Getters return the stored reference as is and setters overwrite it, so an object can be
	 * edited field by field after construction.
	 */
	public String getTaste() {
		return taste;
	}
	public void setTaste(String taste) {
		this.taste = taste;
	}
	public String getCraft() {
		return craft;
	}
	public void setCraft(String craft) {
		this.craft = craft;
	}
	public String getDifficulty() {
		return difficulty;
	}
	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}
	public String getUnavailable() {
		return unavailable;
	}
	public void setUnavailable(String unavailable) {
		this.unavailable = unavailable;
	}
	public String getMainIngredients() {
		return mainIngredients;
	}
	public void setMainIngredients(String mainIngredients) {
		this.mainIngredients = mainIngredients;
	}
	public String getDetailsIngredients() {
		return detailsIngredients;
	}
	public void setDetailsIngredients(String detailsIngredients) {
		this.detailsIngredients = detailsIngredients;
	}
	public String getStyleCooking() {
		return styleCooking;
	}
	public void setStyleCooking(String styleCooking) {
		this.styleCooking = styleCooking;
	}
	public String getEfficacy() {
		return efficacy;
	}
	public void setEfficacy(String efficacy) {
		this.efficacy = efficacy;
	}
	public String getDistributing() {
		return distributing;
	}
	public void setDistributing(String distributing) {
		this.distributing = distributing;
	}
	public String getSeasoning() {
		return seasoning;
	}
	public void setSeasoning(String seasoning) {
		this.seasoning = seasoning;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getPreparation() {
		return preparation;
	}
	public void setPreparation(String preparation) {
		this.preparation = preparation;
	}
	public String getKitchenware() {
		return kitchenware;
	}
	public void setKitchenware(String kitchenware) {
		this.kitchenware = kitchenware;
	}
	public String getPeopleNumber() {
		return peopleNumber;
	}
	public void setPeopleNumber(String peopleNumber) {
		this.peopleNumber = peopleNumber;
	}
	
}
