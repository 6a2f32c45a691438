/*
 * Mutable node for a jQuery-style tree widget. Each node carries its display fields plus a list of
 * child nodes of the same type, so a whole tree is built by nesting instances and is serialized
 * from its root node.
 */
package com.teldavio.supper.dto.config;

import java.util.List;
import java.util.Map;

/**
 * JQuery树节点
 */
public class JQTreeNode {
	private String id;
	private String text;
	private String code;
	private String state;
	/**
	 * Boxed so that null can leave the check state unset, as distinct from true or false.
	 */
	private Boolean checked;
	private String url;
	private String iconCls;
	/**
	 * Null until it is set. The getter returns the stored list itself, so changes made to that
	 * list show in the node.
	 */
	private List<JQTreeNode> children;
	private Map<String, Object> attributes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public List<JQTreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<JQTreeNode> children) {
		this.children = children;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}
}
