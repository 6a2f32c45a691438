/*
 * Describes one property-grid row: a name, a value, a group, an editor and optional extra
 * attributes. The constructors that take a String type wrap it in a new PropertyGridEdit.
 * getEditor returns either that editor object or only its type string, depending on the editor's
 * isformat flag. It falls back to "text" when no editor is set.
 */
package com.teldavio.supper.dto.comm;

/**
 * 属性文件列表
 * 
 */
public class PropertyGrid {
	public Object getAttributes() {
		return attributes;
	}
	public void setAttributes(Object attributes) {
		this.attributes = attributes;
	}
	public PropertyGrid(){
		
	}
	/**
	 * The String type is wrapped in a new PropertyGridEdit.
	 */
	public PropertyGrid(String name,String value,String group,String type){
		this.name=name;
		this.value=value;
		this.group=group;
		this.editor= new PropertyGridEdit(type);
	}
	public PropertyGrid(String name,String value,String group,PropertyGridEdit type){
		this.name=name;
		this.value=value;
		this.group=group;
		this.editor=type;
	}
	public PropertyGrid(String name,String value,String group,String type,Object obj){
		this.name=name;
		this.value=value;
		this.group=group;
		this.editor= new PropertyGridEdit(type);
		this.attributes=obj;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public Object getEditor() {
		// The return type is Object because the result is either a String or the editor itself.
		// For example, an editor with isformat false and type "numberbox" yields the string
		// "numberbox", while isformat true returns the whole editor.
		if(editor==null) return "text";
		if(editor.getIsformat()){
			return editor;
		}else{
			return editor.getType();
		}
	 
	}
	public void setEditor(PropertyGridEdit editor) {
		this.editor = editor;
	}
	private String name;
	private String value;
	private String group;
	private PropertyGridEdit editor;
	private Object attributes=null;
}
