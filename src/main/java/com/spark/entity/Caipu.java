/*
 * Holds one recipe's strings, set once in the constructor and only read after that. The adapter
 * renders the name as HTML, treats an image value longer than 10 characters as present and joins
 * id with webName2 in the thumbnail URL.
 */
package com.spark.entity;

/**
 * Fields shared by image and video recipes.
 */
public class Caipu {
	private String id;
	private String url;
	private String name;
	private String img;
	private String webName;// 来源
	private String webName2;

	public Caipu(String id, String url, String name, String img,
			String webName, String webName2) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.img = img;
		this.webName = webName;
		this.webName2 = webName2;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getWebName() {
		return webName;
	}

	public String getWebName2() {
		return webName2;
	}
}
