/*
 * Serializable holder of one room's name, place description and sessions; the two strings start as
 * "" while the session list stays null until setSessionisala stores the list it is given.
 */
package info.parser.programmi;

import java.io.Serializable;
import java.util.List;

/**
 * <p>A room (or place) of one programme day with its sessions.
 */
public class Sala implements Serializable {

	private String name = "";
	private String descluogo = "";
	private List<SessioneSala> sessionisala;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescluogo() {
		return descluogo;
	}

	public void setDescluogo(String descluogo) {
		this.descluogo = descluogo;
	}

	public List<SessioneSala> getSessionisala() {
		return sessionisala;
	}

	public void setSessionisala(List<SessioneSala> sessionisala) {
		this.sessionisala = sessionisala;
	}
}
