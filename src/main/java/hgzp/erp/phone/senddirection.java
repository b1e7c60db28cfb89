/*
 * Lets the user choose where a manuscript is sent: as original, to a paper, to a department within
 * a paper, or to an employee within a paper. onCreate reads the stored choice from the parameters
 * table, checks the matching radio button, shows only the panels that choice needs and fills them
 * from stored values. The paper, department and employee pickers return through onActivityResult,
 * which updates the labels and the shared my_model_senddirection. click_queding checks the
 * selection, writes it back to the parameters table and calls GoBack, which returns RESULT_OK to
 * the caller chosen by the source extra. Each database use opens the file and closes it again.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import enum_java.Parameters;
import enum_java.gaojian_type;
import enum_java.senddirection_type;

import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.tree.department.Tree_SelectDepartment;
import hgzp.erp.phone.tree.employee.Tree_SelectEmployee;

import model.model_senddirection;

public class senddirection extends Activity {
	private MyApplication myApp;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the three pickers apart by
	 * them, so they must stay distinct.
	 */
	final int SELTCT_PAPER = 1;
	final int SELTCT_DEPARTMENT = 2; 
	final int SELTCT_EMPLOYEE = 3; 
	
	/**
	 * Path and handle of the parameters database; every use reopens it and closes it before moving
	 * on, so db holds no usable connection between calls.
	 */
	String shujukufileName;
	SQLiteDatabase db;
	/**
	 * Kind of manuscript that opened this screen, taken from the source extra; GoBack compares it
	 * with the gaojian_type names to pick the result target.
	 */
	String source = "";
	/**
	 * Holds the chosen paper's ID and code; the paper label's tag is this same object, and
	 * click_queding and the auto path save its fields.
	 */
	model_senddirection my_model_senddirection = new model_senddirection();
	/**
	 * Value of the SEND extra; only the value original, together with AUTO set to auto, opens the
	 * paper picker automatically.
	 */
	String dir = "";
	/**
	 * With the value auto, the paper picker opens at once for an original send, and a returned
	 * paper is saved and the screen closed without pressing confirm.
	 */
	String isAuto = "";//是否自动选择
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.senddirection);
		
		myApp = (MyApplication)getApplication();		
		
		//获取参数
		Intent intent=getIntent();
		Bundle data=intent.getExtras();
		// The extras source, SEND and AUTO are read with no defaults; the later equals calls on
		// dir and isAuto expect each of them to have been supplied.
		source=data.getString("source");
		dir=data.getString("SEND");
		isAuto=data.getString("AUTO");
		
		//查询稿件流向
		shujukufileName = this.myApp.get_DataBase_Path();		
		db = database.open(shujukufileName);	
		
		// The stored direction is looked up by its parameter name; an empty value counts as
		// original, so a database with no stored direction shows the original choice.
		String senddirection = database.Query_Parameters(db, Parameters.sendDirection.toString());
		
		if (senddirection.trim().equals("")){
			senddirection = senddirection_type.original.toString().trim();
		}
		
		// Each branch checks one radio button and sets panel visibility the same way the matching
		// click_original, click_self, click_department or click_employee handler does, so the
		// screen on entry matches what a tap on that button would give.
		if (senddirection.trim().equals(senddirection_type.original.toString().trim())){
			
			RadioButton radioButton_original = (RadioButton)findViewById(R.id.radioButton_original);
			radioButton_original.setChecked(true);
			
			LinearLayout LinearLayout_paper = (LinearLayout)findViewById(R.id.LinearLayout_paper);
			LinearLayout_paper.setVisibility(LinearLayout.INVISIBLE);
			
			LinearLayout LinearLayout_department = (LinearLayout)findViewById(R.id.LinearLayout_department);
			LinearLayout_department.setVisibility(LinearLayout.INVISIBLE);
			
			LinearLayout LinearLayout_employee = (LinearLayout)findViewById(R.id.LinearLayout_employee);
			LinearLayout_employee.setVisibility(LinearLayout.INVISIBLE);
		}
		else if(senddirection.trim().equals(senddirection_type.self.toString().trim())){
			
			// Paper-only direction: the stored paper ID and code go into the shared model, that
			// object becomes the paper label's tag, and the stored paper name is shown.
			RadioButton radioButton_self = (RadioButton)findViewById(R.id.radioButton_self);
			radioButton_self.setChecked(true);
			
			LinearLayout LinearLayout_paper = (LinearLayout)findViewById(R.id.LinearLayout_paper);
			LinearLayout_paper.setVisibility(LinearLayout.VISIBLE);
			
			LinearLayout LinearLayout_department = (LinearLayout)findViewById(R.id.LinearLayout_department);
			LinearLayout_department.setVisibility(LinearLayout.INVISIBLE);
			
			LinearLayout LinearLayout_employee = (LinearLayout)findViewById(R.id.LinearLayout_employee);
			LinearLayout_employee.setVisibility(LinearLayout.INVISIBLE);
			
			//paperID
			String paperID = database.Query_Parameters(db, Parameters.paperID.toString());	
			
			//paperCode
			String paperCode = database.Query_Parameters(db, Parameters.paperCode.toString());
			
			my_model_senddirection.paperID = paperID;
			my_model_senddirection.paperCode = paperCode;
			
			//paperName
			String paperName = database.Query_Parameters(db, Parameters.paperName.toString());
			
			TextView textView_paper = (TextView)findViewById(R.id.selectedPaper);
			textView_paper.setTag(my_model_senddirection);
			textView_paper.setText(paperName);
		}
		else if(senddirection.trim().equals(senddirection_type.department.toString().trim())){
			
			// Department direction also restores the stored department, keeping its ID in the
			// label tag so click_queding can save it without a new pick.
			RadioButton radioButton_department = (RadioButton)findViewById(R.id.radioButton_department);
			radioButton_department.setChecked(true);
			
			LinearLayout LinearLayout_paper = (LinearLayout)findViewById(R.id.LinearLayout_paper);
			LinearLayout_paper.setVisibility(LinearLayout.VISIBLE);
			
			LinearLayout LinearLayout_employee = (LinearLayout)findViewById(R.id.LinearLayout_employee);
			LinearLayout_employee.setVisibility(LinearLayout.INVISIBLE);
			
			LinearLayout LinearLayout_department = (LinearLayout)findViewById(R.id.LinearLayout_department);
			LinearLayout_department.setVisibility(LinearLayout.VISIBLE);
			
			//paperID
			String paperID = database.Query_Parameters(db, Parameters.paperID.toString());	
			
			//paperCode
			String paperCode = database.Query_Parameters(db, Parameters.paperCode.toString());
			
			my_model_senddirection.paperID = paperID;
			my_model_senddirection.paperCode = paperCode;
			
			//paperName
			String paperName = database.Query_Parameters(db, Parameters.paperName.toString());
			
			TextView textView_paper = (TextView)findViewById(R.id.selectedPaper);
			textView_paper.setTag(my_model_senddirection);
			textView_paper.setText(paperName);
			
			String departmentID = database.Query_Parameters(db, Parameters.departmentID.toString());
			
			String departmentName = database.Query_Parameters(db, Parameters.departmentName.toString());
			
			TextView textView_Department = (TextView)findViewById(R.id.selectedDepartment);
			textView_Department.setTag(departmentID);
			textView_Department.setText(departmentName);			
		}
		else if(senddirection.trim().equals(senddirection_type.employee.toString().trim())){
			
			// Employee direction restores the stored paper and employee the same way, with the
			// employee ID kept in the label tag.
			RadioButton radioButton_employee = (RadioButton)findViewById(R.id.radioButton_employee);
			radioButton_employee.setChecked(true);
			
			LinearLayout LinearLayout_paper = (LinearLayout)findViewById(R.id.LinearLayout_paper);
			LinearLayout_paper.setVisibility(LinearLayout.VISIBLE);
			
			LinearLayout LinearLayout_department = (LinearLayout)findViewById(R.id.LinearLayout_department);
			LinearLayout_department.setVisibility(LinearLayout.INVISIBLE);
			
			LinearLayout LinearLayout_employee = (LinearLayout)findViewById(R.id.LinearLayout_employee);
			LinearLayout_employee.setVisibility(LinearLayout.VISIBLE);
			
			//paperID
			String paperID = database.Query_Parameters(db, Parameters.paperID.toString());	
			
			//paperCode
			String paperCode = database.Query_Parameters(db, Parameters.paperCode.toString());
			
			my_model_senddirection.paperID = paperID;
			my_model_senddirection.paperCode = paperCode;
			
			//paperName
			String paperName = database.Query_Parameters(db, Parameters.paperName.toString());
			
			TextView textView_paper = (TextView)findViewById(R.id.selectedPaper);
			textView_paper.setTag(my_model_senddirection);
			textView_paper.setText(paperName);
			
			String employeeID = database.Query_Parameters(db, Parameters.employeeID.toString());
			
			String employeeName = database.Query_Parameters(db, Parameters.employeeName.toString());
			
			TextView textView_Employee = (TextView)findViewById(R.id.selectedEmployee);
			textView_Employee.setTag(employeeID);
			textView_Employee.setText(employeeName);
		}
		else{
			
			// Any unrecognised stored value falls back to the same view as original.
			RadioButton radioButton_original = (RadioButton)findViewById(R.id.radioButton_original);
			radioButton_original.setChecked(true);
			
			LinearLayout LinearLayout_paper = (LinearLayout)findViewById(R.id.LinearLayout_paper);
			LinearLayout_paper.setVisibility(LinearLayout.INVISIBLE);

            LinearLayout LinearLayout_department = (LinearLayout)findViewById(R.id.LinearLayout_department);
			LinearLayout_department.setVisibility(LinearLayout.INVISIBLE);
			
			LinearLayout LinearLayout_employee = (LinearLayout)findViewById(R.id.LinearLayout_employee);
			LinearLayout_employee.setVisibility(LinearLayout.INVISIBLE);
		}
		
		//自动选择且流向为原稿时，直接跳转到报纸选择界面
		if (isAuto.equals("auto") && dir.equals("original")){
			//paperID
			String paperID = database.Query_Parameters(db, Parameters.paperID.toString());	
			
			//paperCode
			String paperCode = database.Query_Parameters(db, Parameters.paperCode.toString());
			
			// In automatic mode with SEND set to original, the stored paper ID and code are loaded
			// into the model, and the paper picker opens immediately; its result is handled in
			// onActivityResult.
			my_model_senddirection.paperID = paperID;
			my_model_senddirection.paperCode = paperCode;
			
			// 界面跳转到报纸选择界面
			Intent intent1 = new Intent(this,senddirection_selectpaper.class);
			startActivityForResult(intent1, this.SELTCT_PAPER);
		}
			

		// Closing here is fine even after startActivityForResult, because that call only starts
		// the picker; the result arrives later, and that code path reopens the database itself.
		database.close(db);
	}
	
	/**
	 * Opens the paper picker with no extras; the chosen paper comes back under request code
	 * SELTCT_PAPER.
	 */
	public void button_click_paper(View source){		
		
		Bundle myBundle=new Bundle();
		
		Intent intent = new Intent( this, senddirection_selectpaper.class );
		
		startActivityForResult(intent, this.SELTCT_PAPER );	
	}
	
    /**
     * The department picker needs a paper first, and the paper label's text is what is checked.
     * The paper ID is passed as mediaGuid, with the current department ID, or an empty string when
     * the tag is unset.
     */
    public void button_click_department(View source){		
		
		//如果还没有选择媒体，提示
		TextView textView_paper = (TextView)findViewById(R.id.selectedPaper);
		
		if (textView_paper.getText().toString().trim().equals("")){
			
			Toast toast = Toast.makeText(getApplicationContext(), "请选择报纸", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
			toast.show(); 
			
			return;
		}		
			
		TextView textView_Department = (TextView)findViewById(R.id.selectedDepartment);
		
		String sID = String.valueOf(my_model_senddirection.paperID);	
		
		Bundle myBundle=new Bundle();
		myBundle.putString("mediaGuid", sID);
		myBundle.putString("SelectedDepartmentID", textView_Department.getTag() == null ? "" : textView_Department.getTag().toString().trim());
		
		Intent intent = new Intent( this, Tree_SelectDepartment.class );
		
		intent.putExtras(myBundle);
		
		startActivityForResult(intent, this.SELTCT_DEPARTMENT );	
	}
    
    /**
     * Same rules as the department picker: a paper must be shown, mediaGuid carries the paper ID,
     * and the current employee ID or an empty string goes along with it.
     */
    public void button_click_employee(View source){		
		
		//如果还没有选择媒体，提示
		TextView textView_paper = (TextView)findViewById(R.id.selectedPaper);
		
		if (textView_paper.getText().toString().trim().equals("")){
			
			Toast toast = Toast.makeText(getApplicationContext(), "请选择报纸", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
			toast.show(); 
			
			return;
		}		
			
		TextView textView_Employee = (TextView)findViewById(R.id.selectedEmployee);
		
		String sID = String.valueOf(my_model_senddirection.paperID);	
		
		Bundle myBundle=new Bundle();
		myBundle.putString("mediaGuid", sID);
		myBundle.putString("SelectedEmployeeID",textView_Employee.getTag() == null ? "" : textView_Employee.getTag().toString().trim());
		
		Intent intent = new Intent( this, Tree_SelectEmployee.class );
		
		intent.putExtras(myBundle);
		
		startActivityForResult(intent, this.SELTCT_EMPLOYEE );	
	}
    
	/**
	 * Leaves without saving and without setting a result, so the caller receives RESULT_CANCELED.
	 */
	public void click_fanhui(View source){
		this.finish();
	}
	
	/**
	 * Saves the choice for each checked radio button after checking that every field that choice
	 * needs has text; when a field is empty it shows a toast and returns with nothing written for
	 * that choice.
	 */
	public void click_queding(View source){
		
		RadioButton radioButton_original = (RadioButton)findViewById(R.id.radioButton_original);
		RadioButton radioButton_self = (RadioButton)findViewById(R.id.radioButton_self);
		RadioButton radioButton_department = (RadioButton)findViewById(R.id.radioButton_department);
		RadioButton radioButton_employee = (RadioButton)findViewById(R.id.radioButton_employee);
		
		if(radioButton_original.isChecked()){						
			//数据库
			shujukufileName = myApp.get_DataBase_Path();		
			db = database.open(shujukufileName);
			
			// Original clears the stored paper ID, code and name; stored department and employee
			// values are left unchanged.
			database.Update_Parameters(db, Parameters.sendDirection.toString(), senddirection_type.original.toString());
			database.Update_Parameters(db, Parameters.paperID.toString(), "");
			database.Update_Parameters(db, Parameters.paperCode.toString(), "");
			database.Update_Parameters(db, Parameters.paperName.toString(), "");
			database.close(db);
			
			//跳转回界面
			GoBack();
		}
		
		// Self saves the direction plus the paper ID and code from the shared model.
		if(radioButton_self.isChecked()){					
			//如果还没有选择媒体，提示
			TextView textView_paper = (TextView)findViewById(R.id.selectedPaper);
			
			if (textView_paper.getText().toString().trim().equals("")){
				
				Toast toast = Toast.makeText(getApplicationContext(), "请选择报纸", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
				toast.show(); 
				
				return;
			}	
			
			//数据库
			shujukufileName = myApp.get_DataBase_Path();		
			db = database.open(shujukufileName);
			
			database.Update_Parameters(db, Parameters.sendDirection.toString(), senddirection_type.self.toString());
			database.Update_Parameters(db, Parameters.paperID.toString(), this.my_model_senddirection.paperID);
			database.Update_Parameters(db, Parameters.paperCode.toString(), this.my_model_senddirection.paperCode);
			// The paper name is saved from the label text, because the model holds only the ID and
			// code.
			database.Update_Parameters(db, Parameters.paperName.toString(), textView_paper.getText().toString().trim());
			database.close(db);
			
			//跳转回界面
			GoBack();
		}
		
		if(radioButton_department.isChecked()){					
			//如果还没有选择媒体，提示
			TextView textView_paper = (TextView)findViewById(R.id.selectedPaper);
			
			if (textView_paper.getText().toString().trim().equals("")){
				
				Toast toast = Toast.makeText(getApplicationContext(), "请选择报纸", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
				toast.show(); 
				
				return;
			}
			
			TextView textView_Department = (TextView)findViewById(R.id.selectedDepartment);
			
			// The department label text must be non-empty; its tag, set from the database or the
			// picker, supplies the ID that is saved below.
			if (textView_Department.getText().toString().trim().equals("")){
				
				Toast toast = Toast.makeText(getApplicationContext(), "请选择部门", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
				toast.show(); 
				
				return;
			}	
			
			//数据库
			shujukufileName = myApp.get_DataBase_Path();		
			db = database.open(shujukufileName);
			
			database.Update_Parameters(db, Parameters.sendDirection.toString(), senddirection_type.department.toString());
			database.Update_Parameters(db, Parameters.paperID.toString(), this.my_model_senddirection.paperID);
			database.Update_Parameters(db, Parameters.paperCode.toString(), this.my_model_senddirection.paperCode);
			database.Update_Parameters(db, Parameters.paperName.toString(), textView_paper.getText().toString().trim());
			// The department ID is read from the label tag as text, while the name comes from the
			// label's visible text.
			database.Update_Parameters(db, Parameters.departmentID.toString(), textView_Department.getTag().toString().trim());
			database.Update_Parameters(db, Parameters.departmentName.toString(), textView_Department.getText().toString().trim());
			database.close(db);
			
			//跳转回界面
			GoBack();
		}
		
		if(radioButton_employee.isChecked()){					
			//如果还没有选择媒体，提示
			TextView textView_paper = (TextView)findViewById(R.id.selectedPaper);
			
			if (textView_paper.getText().toString().trim().equals("")){
				
				Toast toast = Toast.makeText(getApplicationContext(), "请选择报纸", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
				toast.show(); 
				
				return;
			}
			
			TextView textView_Employee = (TextView)findViewById(R.id.selectedEmployee);
			
			// The employee label text must be non-empty; its tag, filled in onCreate or by the
			// employee picker, supplies the saved employee ID.
			if (textView_Employee.getText().toString().trim().equals("")){
				
				Toast toast = Toast.makeText(getApplicationContext(), "请选择人员", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
				toast.show(); 
				
				return;
			}	
			
			//数据库
			shujukufileName = myApp.get_DataBase_Path();		
			db = database.open(shujukufileName);
			
			database.Update_Parameters(db, Parameters.sendDirection.toString(), senddirection_type.employee.toString());
			database.Update_Parameters(db, Parameters.paperID.toString(), this.my_model_senddirection.paperID);
			database.Update_Parameters(db, Parameters.paperCode.toString(), this.my_model_senddirection.paperCode);
			database.Update_Parameters(db, Parameters.paperName.toString(), textView_paper.getText().toString().trim());
			database.Update_Parameters(db, Parameters.employeeID.toString(), textView_Employee.getTag().toString().trim());
			database.Update_Parameters(db, Parameters.employeeName.toString(), textView_Employee.getText().toString().trim());		
			database.close(db);
			
			//跳转回界面
			GoBack();
		}
	}
	
	//返回原界面
	public void GoBack(){
		
		// The result target depends on source: Text, Photo, and Video or Audio each map to their
		// own screen class. The result intent carries no extras, and for any other source the
		// activity is not finished.
		if(source.trim().equals(gaojian_type.Text.toString().trim())){
			
			Intent intent = new Intent(this, shangchuangaojian.class);
			setResult(RESULT_OK,intent);  				
			this.finish();  
		}
		
		if(source.trim().equals(gaojian_type.Photo.toString().trim())){
			
			Intent intent = new Intent(this, tupiangaojian.class);
			setResult(RESULT_OK,intent);  				
			this.finish(); 
		}
		
		if(source.trim().equals(gaojian_type.Video.toString().trim()) ||
		   source.trim().equals(gaojian_type.Audio.toString().trim())){
			
			Intent intent = new Intent(this, yinshipin.class);
			setResult(RESULT_OK,intent);  				
			this.finish(); 
		}			
	}
	
	/**
	 * The four radio handlers only change which panels are visible; nothing is saved or cleared
	 * until click_queding runs.
	 */
	public void click_original(View source){
		
		LinearLayout LinearLayout_paper = (LinearLayout)findViewById(R.id.LinearLayout_paper);
		LinearLayout_paper.setVisibility(LinearLayout.INVISIBLE);
		
		LinearLayout LinearLayout_department = (LinearLayout)findViewById(R.id.LinearLayout_department);
		LinearLayout_department.setVisibility(LinearLayout.INVISIBLE);
		
		LinearLayout LinearLayout_employee = (LinearLayout)findViewById(R.id.LinearLayout_employee);
		LinearLayout_employee.setVisibility(LinearLayout.INVISIBLE);
	}
	
	public void click_self(View source){
		
		LinearLayout LinearLayout_paper = (LinearLayout)findViewById(R.id.LinearLayout_paper);
		LinearLayout_paper.setVisibility(LinearLayout.VISIBLE);
		
		LinearLayout LinearLayout_department = (LinearLayout)findViewById(R.id.LinearLayout_department);
		LinearLayout_department.setVisibility(LinearLayout.INVISIBLE);
		
		LinearLayout LinearLayout_employee = (LinearLayout)findViewById(R.id.LinearLayout_employee);
		LinearLayout_employee.setVisibility(LinearLayout.INVISIBLE);
	}
	
	public void click_department(View source){
		
		LinearLayout LinearLayout_paper = (LinearLayout)findViewById(R.id.LinearLayout_paper);
		LinearLayout_paper.setVisibility(LinearLayout.VISIBLE);
		
		LinearLayout LinearLayout_department = (LinearLayout)findViewById(R.id.LinearLayout_department);
		LinearLayout_department.setVisibility(LinearLayout.VISIBLE);
		
		LinearLayout LinearLayout_employee = (LinearLayout)findViewById(R.id.LinearLayout_employee);
		LinearLayout_employee.setVisibility(LinearLayout.INVISIBLE);
	}
	
	public void click_employee(View source){
		
		LinearLayout LinearLayout_paper = (LinearLayout)findViewById(R.id.LinearLayout_paper);
		LinearLayout_paper.setVisibility(LinearLayout.VISIBLE);
		
		LinearLayout LinearLayout_department = (LinearLayout)findViewById(R.id.LinearLayout_department);
		LinearLayout_department.setVisibility(LinearLayout.INVISIBLE);
		
		LinearLayout LinearLayout_employee = (LinearLayout)findViewById(R.id.LinearLayout_employee);
		LinearLayout_employee.setVisibility(LinearLayout.VISIBLE);
	}
	
	/**
	 * Handles the three picker results; data is read only when resultCode is RESULT_OK, so a
	 * cancelled picker changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  
		  //选择报纸
		  if (requestCode == this.SELTCT_PAPER && resultCode == RESULT_OK) {

			  // The paper picker returns paperID, paperCode and paperName in its extras.
			  Bundle b = data.getExtras();
		      String paperID = b.getString("paperID");
		      String paperCode = b.getString("paperCode");
		      String paperName = b.getString("paperName");
		      
		      // Papers are compared by name. If the new name differs from the label, the
		      // department and employee tags and texts are cleared because they belonged to the
		      // old paper; picking the same paper again keeps them.
		      TextView textView_paper = (TextView)findViewById(R.id.selectedPaper);
		      
		      //如果更换了报纸，清空部门和人员
		      if (!(textView_paper.getText().toString().trim().equals(paperName.trim()))){
		    	  
		    	  TextView textView_Department = (TextView)findViewById(R.id.selectedDepartment);
		    	  
		    	  textView_Department.setTag("");
		    	  textView_Department.setText("");
		    	  
		    	  TextView textView_Employee = (TextView)findViewById(R.id.selectedEmployee);
		    	  
		    	  textView_Employee.setTag("");
		    	  textView_Employee.setText("");
		      }
		      
		      this.my_model_senddirection.paperID = paperID;
		      this.my_model_senddirection.paperCode = paperCode;
		      
		      // The tag is set to the shared model again, so the label and my_model_senddirection
		      // remain one object.
		      textView_paper.setTag(my_model_senddirection);		      
		      textView_paper.setText(paperName);
		      
		      //如果是自动选择，更新到数据库中
		      if (isAuto.equals("auto")){
			      // In automatic mode, a picked paper is saved at once as direction self, and the
			      // screen closes through GoBack with no confirm step.
			      shujukufileName = myApp.get_DataBase_Path();		
					db = database.open(shujukufileName);
					
					database.Update_Parameters(db, Parameters.sendDirection.toString(), senddirection_type.self.toString());
					database.Update_Parameters(db, Parameters.paperID.toString(), this.my_model_senddirection.paperID);
					database.Update_Parameters(db, Parameters.paperCode.toString(), this.my_model_senddirection.paperCode);
					database.Update_Parameters(db, Parameters.paperName.toString(), textView_paper.getText().toString().trim());
					database.close(db);
					
					//跳转回界面
					GoBack();
		      }
	      }
		  
		  //选择部门
		  if (requestCode == this.SELTCT_DEPARTMENT && resultCode == RESULT_OK) {

			  // The department picker returns DeptId and DeptName; the ID goes into the tag for
			  // click_queding to save.
			  Bundle b = data.getExtras();
		      String DeptId = b.getString("DeptId");
		      String DeptName = b.getString("DeptName");
		      
		      TextView textView_Department = (TextView)findViewById(R.id.selectedDepartment);		      
		      textView_Department.setTag(DeptId);	     
		      textView_Department.setText(DeptName);
	      }
		  
		  //选择人员
		  if (requestCode == this.SELTCT_EMPLOYEE && resultCode == RESULT_OK) {

			  // The employee picker returns UserID and UserName; the ID is kept in the tag for
			  // click_queding to save.
			  Bundle b = data.getExtras();
		      String UserID = b.getString("UserID");
		      String UserName = b.getString("UserName");
		      
		      TextView textView_Employee = (TextView)findViewById(R.id.selectedEmployee);	      
		      textView_Employee.setTag(UserID);	      
		      textView_Employee.setText(UserName);
	      }
	}	
}
