/*
 * Pairs an image URL with a LimpeChiSiamo row holder; getView creates these and
 * CaricaImmagineSponsor matches their URL to find which row's image view gets a loaded image.
 */
package com.torrovia.main.benetti;

import java.io.Serializable;

public class ListImageLoader2 implements Serializable {
    private String url = "";	
    private LimpeChiSiamo.ViewHolder sponsorLogo = null;

    public ListImageLoader2() { }
    
    public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public LimpeChiSiamo.ViewHolder getHoldersponsor() {
		return sponsorLogo;
	}
	public void setHoldersponsor(LimpeChiSiamo.ViewHolder sponsorLogo) {
		this.sponsorLogo = sponsorLogo;
	}
	
	public ListImageLoader2(String url,
			LimpeChiSiamo.ViewHolder sponsorLogo) {
		this.url = url;
		this.sponsorLogo = sponsorLogo;
	}

}
