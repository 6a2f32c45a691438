/*
 * Editor descriptor whose type is fixed once by the constructor. The format flag has no setter, so
 * it always stays false.
 */
package com.teldavio.supper.dto.comm;

/**
 * 属性编辑器
 */
public class PropertyGridEdit {
	private String type;
	private boolean isformat = false;

	public PropertyGridEdit(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public boolean getIsformat() {
		return isformat;
	}
}
