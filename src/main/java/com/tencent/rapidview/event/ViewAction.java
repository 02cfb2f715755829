/*
 * Base for actions tied to an event tag and a view. Subclasses override dispatchEvent, which does
 * nothing here, and set handled to report that they acted.
 */
package com.tencent.rapidview.event;

import com.tencent.rapidview.deobfuscated.IRapidParser;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.ViewParser;

public abstract class ViewAction {
	protected String tag = "";
	protected IRapidView view = null;
	protected boolean handled = false;

	protected ViewAction(String tag, IRapidView view) {
		this.tag = tag;
		this.view = view;
	}
	
	public boolean isHandled() {
		return handled;
	}
	
	protected ViewParser getParser() {
		// No view means no parser, so callers must handle null.
		if(view == null) {
			return null;
		}
		return view.getParser();
	}
	
	public void dispatchEvent(IRapidParser.EVENT type, StringBuilder errorInfo, Object... options) {
		
	}
}
