/*
 * Groups places under one type string, with a label in trad and a list of Espositore objects.
 * MappeParser builds one Type per type element and sets places and espositori after construction.
 */
package com.torrovia.parser.mappe;

import info.parser.espositori.Espositore;

import java.io.Serializable;
import java.util.List;

public class Type implements Serializable{

	private String type;
	private String trad;
	private List<Place> places;
	
	private List<Espositore> espositori;
	
	public Type() {
		super();
		this.type="";
		this.trad="";
		// The first two constructors leave places and espositori null, so getPlaces returns null
		// until setPlaces is called.
		this.places = null;
		this.espositori = null;
		
	}

	public Type(String type) {
		super();
		this.trad="";
		this.places = null;
		this.espositori = null;
		this.type = type;
	}

	public Type(String type, List<Place> places) {
		super();
		this.trad="";
		this.espositori=null;
		this.type = type;
		this.places = places;
	}
	
	
	
	public List<Espositore> getEspositori() {
		return espositori;
	}

	public void setEspositori(List<Espositore> espositori) {
		this.espositori = espositori;
	}

	public String getType() {
		return type;
	}

	public List<Place> getPlaces() {
		return places;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPlaces(List<Place> places) {
		 this.places = places;
	}
	 
	
	public String getTrad() {
		return trad;
	}

	public void setTrad(String trad) {
		this.trad = trad;
	}

	@Override
	public String toString() {
		return "Type [type=" + type + ", places=" + places + "]";
	}

	 

	 
}
