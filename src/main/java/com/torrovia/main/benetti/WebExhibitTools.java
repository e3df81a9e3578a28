package com.torrovia.main.benetti;

/**
 * Strumenti dell'espositore: la pagina dei suoi appuntamenti (da WebExhibitToolsCreate, extra
 * "login_url", "webview_url" e "menuprec"), con lo stesso login silenzioso delle altre schermate Web*
 * (quello di WebChatView); con menuprec "home" la freccia in alto torna alla home.
 */
public class WebExhibitTools extends WebChatView {
}
