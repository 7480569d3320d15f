package net.belvevo.belvevoAdnet.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad as the ad XML gives it: name = mode, height = browser, width = refreshTime,
 * title = adHtml, description = browserOpenUrl, items = convUrls, tags = error messages.
 */
public final class AdInfo {

	private String name;
	private int height;
	private int width;
	private String title;
	private String description;
	private List<String> items = new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public List<String> getTags() {
		return tags;
	}

	public void addTag(String tag) {
		tags.add(tag);
	}
}
