package com.torrovia.main.benetti;

/**
 * Azione eseguita al termine del login web avviato da GlobalClass.webLogin.
 */
public interface PostLoginAction {

	void fireAction();
}
