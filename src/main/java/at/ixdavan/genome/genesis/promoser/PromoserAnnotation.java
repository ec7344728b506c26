/*
 * Value holder for a PromoSer annotation. It stores a type, a value and a description as plain
 * strings set through the constructor, and each can be replaced later through its setter.
 */
package at.ixdavan.genome.genesis.promoser;

public class PromoserAnnotation {

	private String type;
	private String value;
	private String description;

	public PromoserAnnotation(String type, String value, String description) {
		this.type = type;
		this.value = value;
		this.description = description;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String des) {
		description = des;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
