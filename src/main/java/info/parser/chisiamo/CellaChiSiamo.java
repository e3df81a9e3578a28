package info.parser.chisiamo;

import java.io.Serializable;

/**
 * <p>One row of the "about us" page: a text row (url "") or an image row.
 */
public class CellaChiSiamo implements Serializable {

	private String name = "";
	private String position = "";
	private String web = "";
	/**
	 * The parser always sets all four fields from required attributes. The saved "chisiamo" file
	 * holds rows by Java serialization, so changing these fields can stop older copies from
	 * reading back.
	 */
	private String url = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
