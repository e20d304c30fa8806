package com.privinex.launcher2.newsfeed.models;

/**
 * A feed tab. The list is kept as Gson JSON in the preference "selected_categories"; the order
 * picks the page type (1 best today, 2 events, 3 matome, 4 to 11 categories 1 to 8).
 */
public class Category {

	private int id;
	private String categoryDescription;
	private String categoryType;
	private int categoryOrder;
	private boolean active;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public int getCategoryOrder() {
		return categoryOrder;
	}

	public void setCategoryOrder(int categoryOrder) {
		this.categoryOrder = categoryOrder;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
