package pojo;

/**
 * Utente della lista contatti della chat (BuddylistAdapter): avatar, nome, messaggio e stato.
 */
public class SingleUser {

	/**
	 * With no setters, nothing in this class changes these fields. The getters return "" unless
	 * the fields are filled from outside.
	 */
	private String avatar="";
	private String name="";
	private String statusMessage="";
	private String status="";

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getStatus() {
		return status;
	}
}
