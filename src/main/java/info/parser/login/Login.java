package info.parser.login;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Answer of the event-list login: result code ("0" = credentials accepted), the user's mail
 * and name, and the events the user can open.
 */
public class Login implements Serializable {

	/**
	 * A Login built when no saved file exists keeps code "" and eventi null, which callers must
	 * not treat as "0".
	 */
	private String code = "";
	private String mail = "";
	private String name = "";
	private String surname = "";
	/**
	 * Null until setEventi; LoginParser always sets it, possibly empty, on a parsed answer.
	 */
	private List<Evento> eventi;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public List<Evento> getEventi() {
		return eventi;
	}

	public void setEventi(List<Evento> eventi) {
		this.eventi = eventi;
	}
}
