/*
 * Holds a list of entries, each with key, value, label, detail and extra strings. Both the list
 * and each entry turn themselves into JSON through JsonDeserializer.toJson in toString.
 */
package com.ixlavik.lingdo.plugin.tencent.bean;

import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.ixlavik.lingdo.lib.internal.ProguardObject;

import java.util.List;

public class ItemList extends ProguardObject {
	
	public List<Templet> items;

	public static final class Templet extends ProguardObject{
	    public String key;
	    public String value;
	    public String label;
	    public String detail;
	    public String extra;
	    
	    @Override
	    public final String toString() {
	    	return new JsonDeserializer().toJson(this);
	    }
	    
	    
	}
	@Override
	public String toString() {
		return new JsonDeserializer().toJson(this);
	}
	
}
