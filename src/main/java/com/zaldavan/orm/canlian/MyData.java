/*
 * Serializable list item holding display text, an id, and an isChecked flag used for row
 * highlighting.
 */
package com.zaldavan.orm.canlian;

import java.io.Serializable;

public class MyData implements Serializable {

	private static final long serialVersionUID = 3162654788944697781L;

	public String text;

	public String id;
	
	public boolean isChecked;

	public MyData(String text, String id) {
		this.text = text;
		this.id = id;
	}
	
	public MyData(){
		
	}
}
