package com.torrovia.main.benetti;

/**
 * Pagina web di una news dell'evento, aperta da ElencoNews (extra "login_url", "webview_url",
 * "menuprec"): come WebChatView, login silenzioso col codice del biglietto e poi la pagina; con
 * menuprec "home" la freccia in alto torna alla home.
 */
public class WebPosts extends WebChatView {
}
