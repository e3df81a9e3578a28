/*
 * Groups exhibitors under one type name, as built by the parser. It is serializable so the whole
 * type list can be cached, which also requires each Espositore in it to be serializable. The
 * no-argument constructor and the one-string constructor both leave the list null until
 * setEspositori is called.
 */
package info.parser.espositori;

import java.io.Serializable;
import java.util.List;

public class Type implements Serializable{
	
	private String type;
	private List<Espositore> espositori = null;
	
	public Type(){
		type = "";
		espositori = null;
	}
	
	public Type(String type) {
		super();
		this.type = type;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Espositore> getEspositori() {
		return espositori;
	}

	public void setEspositori(List<Espositore> espositori) {
		this.espositori = espositori;
	}

	public Type(String type,
			List<Espositore> espositori) {
		super();
		this.type = type;
		this.espositori = espositori;
	}
	
	@Override
	public String toString() {
		return "Type [type=" + type + ", espositori=" + espositori + "]";
	}

}
