/*
 * Pairs an image URL with the Espositori row holder that should show it; both can be set through
 * the constructor or setters and default to an empty URL and no holder.
 */
package com.torrovia.main.benetti;

import java.io.Serializable;

public class ListImageLoader implements Serializable {
    private String url = "";	
    private Espositori.ViewHolder sponsorLogo = null;

    public ListImageLoader() { }
    
    public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public Espositori.ViewHolder getHoldersponsor() {
		return sponsorLogo;
	}
	public void setHoldersponsor(Espositori.ViewHolder sponsorLogo) {
		this.sponsorLogo = sponsorLogo;
	}
	
	public ListImageLoader(String url,
			Espositori.ViewHolder sponsorLogo) {
		this.url = url;
		this.sponsorLogo = sponsorLogo;
	}

}
