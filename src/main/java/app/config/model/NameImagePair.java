/*
 * Pairs a name with an image, both read from optional lowercase name and image attributes.
 */
package app.config.model;

public class NameImagePair {
	@org.simpleframework.xml.Attribute(name = "name", required = false)
	private String name;
	@org.simpleframework.xml.Attribute(name = "image", required = false)
	private String image;

	public NameImagePair(String name, String image) {
		super();
		this.name = name;
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public void setImage(String image) {
		this.image = image;
	}


	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Simple XML needs this no-argument constructor to build the object when reading.
	 */
	public NameImagePair() {
		super();
	}
}
