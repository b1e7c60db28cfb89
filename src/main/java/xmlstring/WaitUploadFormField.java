/*
 * Pairs a form field name with its value: the constructor sets both, and the public fields can be
 * read or changed directly or through the accessors.
 */
package xmlstring;

public class WaitUploadFormField {
	//这是一个需要上传的post参数信息
	public String FormName="";
	public String FormValue="";
	public WaitUploadFormField(String _name,String _value){
		this.FormName=_name;
		this.FormValue=_value;
	}
	public String getFormName() {
		return FormName;
	}
	public void setFormName(String formName) {
		FormName = formName;
	}
	public String getFormValue() {
		return FormValue;
	}
	public void setFormValue(String formValue) {
		FormValue = formValue;
	}
}
