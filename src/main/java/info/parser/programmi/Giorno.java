package info.parser.programmi;

import info.parser.espositori.Espositore;
import java.io.Serializable;
import java.util.List;

/**
 * <p>One day of the programme with its rooms, and the programme's sponsors (null when none).
 */
public class Giorno implements Serializable {

	private String name = "";
	private List<Sala> sale;
	/**
	 * The parser gives every day, and its by-place twin, the same sponsor list instance, so a
	 * change to it shows on all of them.
	 */
	private List<Espositore> espositore;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Sala> getSale() {
		return sale;
	}

	public void setSale(List<Sala> sale) {
		this.sale = sale;
	}

	public List<Espositore> getEspositore() {
		return espositore;
	}

	public void setEspositore(List<Espositore> espositore) {
		this.espositore = espositore;
	}
}
