/*
 * Holds one contact entry: a name, a number, an icon bitmap and its id, a sort key, a temp_first
 * string, a special flag and a position. The class only stores values through getters and setters
 * and runs no logic of its own.
 */
package com.neusoft.ssp.assistant.phone.Entity;

import android.graphics.Bitmap;

public class SortModel {  
	  
    private String name; // 姓名  
    private String number;  
    private Bitmap title_icon; //icon  
    private String sortKey;  
    private String temp_first;
    /**
     * Stays false unless setSpecial is called.
     */
    private boolean isSpecial = false;
    private long icon_id; 
	/**
	 * Starts at -1 and stays there until setRepresentPosition assigns a position.
	 */
	private int representPosition = -1;
  
    
    public long getIcon_id() {
		return icon_id;
	}

	public void setIcon_id(long icon_id) {
		this.icon_id = icon_id;
	}

	public String getTemp_first() {
		return temp_first;
	}

	public void setTemp_first(String temp_first) {
		this.temp_first = temp_first;
	}

	public String getName() {  
        return name;  
    }  
  
    public void setName(String name) {  
        this.name = name;  
    }  
  
    public String getNumber() {  
        return number;  
    }  
  
    public void setNumber(String number) {  
        this.number = number;  
    }  
  
    public Bitmap getTitle_icon() {
		return title_icon;
	}

	public void setTitle_icon(Bitmap title_icon) {
		this.title_icon = title_icon;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public boolean isSpecial() {
		return isSpecial;
	}

	public void setSpecial(boolean isSpecial) {
		this.isSpecial = isSpecial;
	}
	
	public int getRepresentPosition() {
		return representPosition;
	}

	public void setRepresentPosition(int representPosition) {
		this.representPosition = representPosition;
	}

	@Override  
    public String toString() {  
        // Includes every field except icon_id. The bitmap is printed through its own toString, so
        // no pixel data appears.
        return "SortModel [name=" + name + ", number=" + number + ", title_icon=" + title_icon + ", sortKey=" + sortKey  
                + ", temp_first=" + temp_first+ ", isSpecial=" + isSpecial+", representPosition=" + representPosition + "]";  
    }  
  
}
