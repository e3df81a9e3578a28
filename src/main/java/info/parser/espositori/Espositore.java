/*
 * Holds one exhibitor entry as plain strings so that lists of them can be written to and read back
 * from files with Java object serialization. The parser builds each entry with the full
 * constructor: label holds the name of the enclosing type, url holds the logo address, and posx
 * and posy are always empty. The shorter constructor sets id, floor image and path-map sizes to
 * empty strings. Every field can be replaced later through its setter.
 */
package info.parser.espositori;

import java.io.Serializable;

public class Espositore implements Serializable{
	
	private String id;
	private String floorImage;
	/**
	 * Path-map width and height are kept as text, exactly as read from the XML attributes of the
	 * same names.
	 */
	private String pathmap_width;
	private String pathmap_height;
	private String name;
	/**
	 * The parser puts the name of the enclosing type element here, not a value of the exhibitor's
	 * own.
	 */
	private String label;
	private String description;
	private String position;
	/**
	 * The parser fills this from the "logo" attribute; when it is non-empty, an entry is added to
	 * the download list.
	 */
	private String url;
	private String phone;
	private String cell;
	private String web;
	private String mail;
	private String tw;
	private String fb;
	private String lk;
	private String google;
	/**
	 * The parser always passes empty strings for both coordinates, so only setPosx and setPosy
	 * give them other values.
	 */
	private String posx;
	private String posy;
	
	/**
	 * Sets id, floorImage and the two path-map fields to empty strings rather than leaving them
	 * null; every other field takes whatever the caller passes, null included.
	 */
	public Espositore (String name, String label, String description, String position, String url, String phone, String cell, String web, String mail, String tw, String fb, String lk, String google, String posx, String posy) {
		id="";
		floorImage="";
		pathmap_width="";
		pathmap_height="";
		this.name =name ;
		this.label =label ;
		this.description =description ;
		this.position =position ;
		this.url =url ;
		this.phone =phone ;
		this.cell =cell ;
		this.web =web ;
		this.mail =mail ;
		this.tw =tw ;
		this.fb =fb ;
		this.lk =lk ;
		this.google =google ;
		this.posx =posx ;
		this.posy =posy ;
		
	}

	/**
	 * The parameter order differs from the field order: posx and posy come before floorImage and
	 * the path-map sizes, so callers must match positions exactly.
	 */
	public Espositore (String id, String name, String label, String description, String position, String url, String phone, String cell, String web, String mail, String tw, String fb, String lk, String google, String posx, String posy, String floorImage, String pathmap_width, String pathmap_height) {
		this.id =id ;
		this.name =name ;
		this.label =label ;
		this.description =description ;
		this.position =position ;
		this.url =url ;
		this.phone =phone ;
		this.cell =cell ;
		this.web =web ;
		this.mail =mail ;
		this.tw =tw ;
		this.fb =fb ;
		this.lk =lk ;
		this.google =google ;
		this.posx =posx ;
		this.posy =posy ;
		this.floorImage =floorImage ;
		this.pathmap_width =pathmap_width ;
		this.pathmap_height =pathmap_height ;
		
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getFloorImage() {
		return floorImage;
	}

	public void setFloorImage(String floorImage) {
		this.floorImage = floorImage;
	}
	
	public String getPathmap_width() {
		return pathmap_width;
	}

	public void setPathmap_width(String pathmap_width) {
		this.pathmap_width = pathmap_width;
	}
	
	public String getPathmap_height() {
		return pathmap_height;
	}

	public void setPathmap_height(String pathmap_height) {
		this.pathmap_height = pathmap_height;
	}
	
	public String getPosx() {
		return posx;
	}

	public void setPosx(String posx) {
		this.posx = posx;
	}
	
	public String getPosy() {
		return posy;
	}

	public void setPosy(String posy) {
		this.posy = posy;
	}
		
	public String getName() {
		return name;
	}
	public String getLabel() {
		return label;
	}
	public String getDescription() {
		return description;
	}
	public String getPosition() {
		return position;
	}
	public String getUrl() {
		return url;
	}
	public String getPhone() {
		return phone;
	}
	public String getCell() {
		return cell;
	}
	public String getWeb() {
		return web;
	}
	public String getMail() {
		return mail;
	}
	public String getTw() {
		return tw;
	}
	public String getFb() {
		return fb;
	}
	public String getLk() {
		return lk;
	}
	public String getGoogle() {
		return google;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCell(String cell) {
		this.cell = cell;
	}
	public void setWeb(String web) {
		this.web = web;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public void setTw(String tw) {
		this.tw = tw;
	}
	public void setFb(String fb) {
		this.fb = fb;
	}
	public void setLk(String lk) {
		this.lk = lk;
	}
	public void setGoogle(String google) {
		this.google = google;
	}

	/**
	 * Leaves out id, floorImage and the path-map sizes, so two entries that differ only in those
	 * fields print the same.
	 */
	@Override
	public String toString() {
		return "Espositore [name=" + name + ", label=" + label + ", description=" + description + ", position="
				+ position + ", url=" + url + ", phone=" + phone + ", cell=" + cell + ", web=" + web + ", mail=" + mail
				+ ", tw=" + tw + ", fb=" + fb + ", lk=" + lk + ", google=" + google + ", posx=" + posx + ", posy="
				+ posy + "]";
	}
	
}
