/*
 * Holds one map location, filled by MappeParser from a place element's attributes; every value,
 * coordinates and sizes included, is kept as the String that was read. The constructors differ
 * only in how many fields they take. Any field a constructor skips starts as an empty string, with
 * listagiorni null and findplace false. Each Place points back to its Type, whose places list
 * contains it, so serializing either one writes both through Java serialization's shared-reference
 * handling.
 */
package com.torrovia.parser.mappe;

import info.parser.programmi.Giorno;

import java.io.Serializable;
import java.util.List;

public class Place implements Serializable{

	private String nome;
	private String indirizzo;
	private String latitudine;
	private String longitudine;
	/**
	 * Set first by the fifteen-argument constructor; MappeParser puts it in the search text and
	 * uses it as the base name of a downloaded map file.
	 */
	private String gogomap;
	private String tel;
	private String web;
	private String descrizione;
	private String categoria;
	private String flag;
	/**
	 * MappeParser queues a map file for download only when this equals f.
	 */
	private String typemap;
	/**
	 * Its last four characters become the downloaded file's extension, so it is expected to end in
	 * a dot and three letters, such as .png.
	 */
	private String pathmap;
	private String pathmap_width;
	private String pathmap_height;
	/**
	 * No constructor sets messaggi or hide from an argument; MappeParser fills both afterwards
	 * from the message and hide attributes.
	 */
	private String messaggi;
	private String hide;
	
	private boolean findplace=false;
	 
	/**
	 * Null until setListagiorni is called; no constructor fills it.
	 */
	private List<Giorno> listagiorni = null;
	 
	
	/**
	 * Link to the owning Type; the no-argument and nine-argument constructors leave it null.
	 */
	private Type type = null;
	
	public Place(){
	
		this.nome="";
		this.indirizzo="";
		this.latitudine="";
		this.longitudine="";
		this.gogomap="";
		this.tel="";
		this.web="";
		this.descrizione="";
		this.categoria="";
		this.flag="";
		this.typemap="";
		this.pathmap="";
		this.pathmap_width="";
		this.pathmap_height="";
		this.messaggi="";
		this.hide="";
		
		this.findplace=false;
		 
		this.listagiorni = null;
		 
		
		this.type = null;
		
	}
	
	
	/**
	 * Leaves gogomap, the map fields, messaggi and hide empty and type null.
	 */
	public Place(String nome, String indirizzo, String latitudine, String longitudine, 
			String tel, String web, String descrizione, String categoria, String flag) {
		super();
		this.gogomap="";
		this.typemap="";
		this.pathmap="";
		this.pathmap_width="";
		this.pathmap_height="";
		this.messaggi="";
		this.hide="";
		
		this.findplace=false;
		 
		this.listagiorni = null;
		
		this.type = null;
		
		this.nome = nome;
		this.indirizzo = indirizzo;
		this.latitudine = latitudine;
		this.longitudine = longitudine;
		
		this.tel = tel;
		this.web = web;
		this.descrizione = descrizione;
		this.categoria = categoria;
		this.flag = flag;
	}
	
	public Place(String nome, String indirizzo, String latitudine, String longitudine, 
					 String tel, String web, String descrizione, 
					 String categoria, String flag, Type type) {
			super();
			this.gogomap="";
			
			this.typemap="";
			this.pathmap="";
			this.pathmap_width="";
			this.pathmap_height="";
			
			this.messaggi="";
			this.hide="";
			
			this.findplace=false;
			 
			this.listagiorni = null;
			
			this.nome = nome;
			this.indirizzo = indirizzo;
			this.latitudine = latitudine;
			this.longitudine = longitudine;
			
			this.tel = tel;
			this.web = web;
			this.descrizione = descrizione;
			this.categoria = categoria;
			this.flag = flag;
			this.type = type;
		}
	
	
	/**
	 * Every parameter but type is a String, so arguments match only by position: gogomap, nome,
	 * indirizzo, latitudine, longitudine, tel, web, descrizione, categoria, flag, typemap,
	 * pathmap, width, height, then the owning Type.
	 */
	public Place(String nmap,String nome, String indirizzo, String latitudine, String longitudine, 
			String tel, String web, String descrizione, String categoria, String flag,String tpmap,String path, String wdth, String hght, Type type) {
		super();
		
		this.messaggi="";
		this.hide="";
		
		this.findplace=false;
		 
		this.listagiorni = null;
		 
		this.gogomap = nmap;
		this.nome = nome;
		this.indirizzo = indirizzo;
		this.latitudine = latitudine;
		this.longitudine = longitudine;
		
		this.tel = tel;
		this.web = web;
		this.descrizione = descrizione;
		this.categoria = categoria;
		this.flag = flag;

		this.typemap = tpmap;
		this.pathmap = path;
		this.pathmap_width = wdth;
		this.pathmap_height = hght;
		
		this.type = type;
		
		
	}
	

	//Metodi accessori
	public String getGogomap() {
		return gogomap;
	}


	public void setGogomap(String gogomap) {
		this.gogomap = gogomap;
	}


	public boolean isFindplace() {
		return findplace;
	}


	public void setFindplace(boolean findplace) {
		this.findplace = findplace;
	}


	public List<Giorno> getListagiorni() {
		return listagiorni;
	}


	public void setListagiorni(List<Giorno> listagiorni) {
		this.listagiorni = listagiorni;
	}


	
	
	
	public String getTypemap() {
		return typemap;
	}


	public String getPathmap() {
		return pathmap;
	}

	public String getPathmap_width() {
		return pathmap_width;
	}

	public String getPathmap_height() {
		return pathmap_height;
	}

	public void setTypemap(String typemap) {
		this.typemap = typemap;
	}

	public void setPathmap(String pathmap) {
		this.pathmap = pathmap;
	}

	public void setPathmap_width(String pathmap_width) {
		this.pathmap_width = pathmap_width;
	}

	public void setPathmap_height(String pathmap_height) {
		this.pathmap_height = pathmap_height;
	}

	public String getNome() {
		return nome;
	}
	
	public String getIndirizzo() {
		return indirizzo;
	}
	
	public String getLatitudine() {
		return latitudine;
	}
	
	public String getLongitudine() {
		return longitudine;
	}
	
	
	public String getTel() {
		return tel;
	}
	
	public String getWeb() {
		return web;
	}
	
	public String getDescrizione() {
		return descrizione;
	}
	
	public String getCategoria() {
		return categoria;
	}
	
	public String getFlag() {
		return flag;
	}
	
	
	
	public Type getType() {
		return type;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}
	
	public void setLatitudine(String latitudine) {
		this.latitudine = latitudine;
	}
	
	public void setLongitudine(String longitudine) {
		this.longitudine = longitudine;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public void setWeb(String web) {
		this.web = web;
	}
	
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
	
	public void setCategoria(String categoria) {
		this.categoria =categoria;
	}
	
	public void setFlag(String flag) {
		this.flag = flag;
	}
	

	public void setType(Type type) {
		this.type = type;
	}


	public String getHide() {
		return hide;
	}


	public void setHide(String hide) {
		this.hide = hide;
	}


	public String getMessaggi() {
		return messaggi;
	}


	public void setMessaggi(String messaggi) {
		this.messaggi = messaggi;
	}

	
	 
}
