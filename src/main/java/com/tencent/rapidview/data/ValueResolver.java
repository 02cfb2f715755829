/*
 * Turns an attribute string into a Var. Bracketed keys are first replaced from the map. A "math@"
 * value is then registered with the binder as an expression, and a "data@" value is read or bound
 * by data id, with an optional default after "$". Anything else is kept as a static value.
 * isDynamic reports whether a string uses any of these forms or "object@".
 */
package com.tencent.rapidview.data;

import java.util.Map;

public class ValueResolver {
	
	public Var resolveValue(RapidDataBinder binder, Map<String, String> map, 
			String viewId, String propertyName, String value) {
		if(value == null) {
			return null;
		}
		// Brackets are replaced before the data prefix is checked, but the math check below tests
		// the raw value.
		String valueStr = replaceBrackets(map, value);
		
		if(isMathRef(value)) {	//math expression
			return bindMathVar(binder, viewId, propertyName, valueStr);
		}
		return resolveDataVar(binder, viewId, propertyName, valueStr);
	}
	
	private Var bindMathVar(RapidDataBinder binder, String viewId, String propertyName, String value) {
		// Without both a view id and a property name, the expression is only wrapped and never
		// bound.
		if(viewId != null && propertyName != null) {
			binder.bindMathExp(value, viewId, propertyName);
		}
		return new Var(value);
	}

	private Var resolveDataVar(RapidDataBinder binder, String viewId, String propertyName, String value) {
		if(!isDataRef(value)) {	//static value
			return new Var(value);
		}
		
		if(value.length() > 5 && 
				value.substring(0, 5).compareToIgnoreCase("data@") == 0 ) {
			String dataId = value.substring(5, value.length());
			String defValue = "";
			if(dataId.contains("$")) {
				// The -1 limit keeps empty trailing parts, so "data@count$0" gives id "count" and
				// default "0", while "data@count$" gives an empty default.
				String[] splits = dataId.split("\\$", -1);
				dataId = splits[0];
				defValue = splits[1];
			}
			if(binder == null) {
				return new Var(defValue);
			}
			Var var;
			// With no target view or property, the value is only looked up and not bound for later
			// updates.
			if(viewId == null || propertyName == null) {
				var = binder.lookupVar(dataId);
			} else {
				var = binder.addBinding(dataId, viewId, propertyName);
			}
			// Both a missing and an empty Var fall back to the default after "$".
			if(var == null || var.isEmpty()) {
				if(var == null) {
					var = new Var();
				}
				var.setValue(defValue);
			}
			return var;
		} else {
			return new Var(value);
		}
	}

	private String replaceBrackets(Map<String, String> map, String value) {
		if(map == null ||
				!value.contains("[") || !value.contains("]")
				|| (value.lastIndexOf("]") <= value.lastIndexOf("["))) {
			return value;
		}
		String valueStr = value;
		// Replaces the rightmost pair each pass: "a[x]b[y]" with x=1, y=2 becomes "a[x]b2" and
		// then "a1b2". Unknown keys become empty, and the loop stops once the last "]" no longer
		// follows the last "[".
		while(valueStr.contains("[") && valueStr.contains("]")
				&& (valueStr.lastIndexOf("]") > valueStr.lastIndexOf("["))) {
			int from = valueStr.lastIndexOf("[");
			int to = valueStr.lastIndexOf("]");
			String key = valueStr.substring(from + 1, to);
			String realValue = map.get(key);
			if(realValue == null) {
				realValue = "";
			}
			String nValueStr = valueStr.substring(0, from)
					+ realValue;
			if(valueStr.length() > to + 1) {
				nValueStr += valueStr.substring(to + 1, valueStr.length());
			}
			valueStr = nValueStr;
		}
		return valueStr;
	}


	public boolean isDynamic(String value) {
		if(isDataRef(value)) {
			return true;
		}
		
		if(isObjectRef(value)) {
			return true;
		}
		
		// Uses the same bracket test as replaceBrackets.
		if(value != null && value.contains("[") && value.contains("]")
				&& (value.lastIndexOf("]") > value.lastIndexOf("["))) {
			return true;
		}
		
		if(isMathRef(value)) {
			return true;
		}
		return false;
	}

	private boolean isDataRef(String value) {
		if(value != null && value.length() > 5 &&
				value.substring(0, 5).compareToIgnoreCase("data@") == 0) {
			return true;
		}
		return false;
	}
	
	private boolean isObjectRef(String value) {
		if(value != null && value.length() > 7 &&
				value.substring(0, 7).compareToIgnoreCase("object@") == 0) {
			return true;
		}
		return false;
	}
	
	public static boolean isMathRef(String value) {
		if(value != null && value.length() > 5 &&
				value.substring(0, 5).compareToIgnoreCase("math@") == 0) {
			return true;
		}
		return false;
	}
}
