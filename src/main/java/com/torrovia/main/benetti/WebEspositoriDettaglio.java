package com.torrovia.main.benetti;

/**
 * Pagina web di uno sponsor (da Espositori): extra "login_url", "webview_url" e "menuprec", con lo
 * stesso login silenzioso delle altre schermate Web* (quello di WebChatView).
 */
public class WebEspositoriDettaglio extends WebChatView {
}
