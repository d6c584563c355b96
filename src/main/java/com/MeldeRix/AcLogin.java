/*
 * Shows the login screen, loads the saved server address and credentials from an XML file in the
 * app's private data directory into the shared StreamData fields, and logs in through the
 * application's PlayerClient on a background thread. onCreate builds the views and the
 * server-address popup, then initData either logs in at once in local mode or auto-logs in when
 * the stored "auto" preference is 1. LoginServer checks the input and splits
 * StreamData.ServerAddress into host and port. LoginThread then reuses, reconfigures or creates
 * the client and calls LoginEx. Results return to the UI thread through Uihandler, and
 * SaveLoginInfotoXml stores the credentials and the auto flag.
 */
package com.MeldeRix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.MeldeRix.entity.Config;
import com.MeldeRix.entity.ConfigXml;
import com.MeldeRix.entity.LoginStateCode;
import com.MeldeRix.entity.PlayNode;
import com.MeldeRix.entity.Show;
import com.MeldeRix.entity.UserInfo;
import com.MeldeRix.ui.component.ShowProgress;
import com.MeldeRix.utils.ApplicationUtils;
import com.MeldeRix.utils.CommonData;
import com.MeldeRix.utils.StreamData;
import com.MeldeRix.utils.Utility;
import com.MeldeRix.utils.Utils;
import com.Player.Core.PlayerClient;
import com.Player.Source.TLoginParam;
import com.hkstreamnew.dorling.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

public class AcLogin extends Activity  implements View.OnClickListener {
	/**
	 * Fixed account and password sent in local mode in place of the text fields; CheckInput skips
	 * the empty-field checks in that mode.
	 */
	private static final String LOCALUSER="nologinuser";
	private static final String LOCALPASSWORD="nologinuser";
	private static final String LOGININFO="loginInfo";
	
	public EditText editUser;
	public EditText editPassword;
	public TextView textRegister;
	public TextView textForget;
	public CheckBox cbRemeber;
	private PopupWindow pw;
	
	private ShowProgress progressDialog;
	
	private AppMain appMain;
	ImageView loginDemo;
	private View server_btn;
	
	private Button viewCancel,viewSure;
	private EditText txtAddress;
	
	/**
	 * Message codes for Uihandler; any other what value is taken as a login error code from
	 * GetLastErrorEx and turned into a description.
	 */
	protected static final int OK = -555;
	protected static final int PUSHSERVICE_ISRUN = 1;
	protected static final int UPDATA = 0;
	protected Dialog dialog;
	/**
	 * Filled by Utils.getImsi in initData, copied into StreamData, and passed to every
	 * PlayerClient.InitParam call.
	 */
	protected String imsi;

	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);
		appMain = (AppMain) getApplicationContext();
		editUser = (EditText) findViewById(R.id.et_user);
		editPassword = (EditText) findViewById(R.id.et_password);
		textRegister = (TextView) findViewById(R.id.txt_register);
		textForget = (TextView) findViewById(R.id.txt_forget);
		loginDemo=(ImageView) findViewById(R.id.login_demo);
		String s=getString(R.string.register);
		String s1=getString(R.string.forget_pass);
		textRegister.setText(Html.fromHtml("<u>"+s+"</u>"));
		textForget.setText(Html.fromHtml("<u>"+s1+"</u>"));
		cbRemeber = (CheckBox) findViewById(R.id.ck_login_remenber);
		
		textRegister.setOnClickListener(this);
		textForget.setOnClickListener(this);
		loginDemo.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.clear_btn).setOnClickListener(this);
		findViewById(R.id.log_btn).setOnClickListener(this);
		server_btn = findViewById(R.id.server_btn);
		server_btn.setOnClickListener(this);
		
		// The popup layout is inflated without a parent, so its size comes from the PopupWindow
		// constructor below: full width and wrap-content height.
		View view = LayoutInflater.from(this).inflate(R.layout.popup, null);
		view.setBackgroundResource(R.drawable.popup_bg);
		
		
		viewSure = (Button) view.findViewById(R.id.button1_sure);
		viewCancel = (Button) view.findViewById(R.id.button2_cancel);
		txtAddress = (EditText) view.findViewById(R.id.server_id);
		
		
		viewSure.setOnClickListener(this);
		viewCancel.setOnClickListener(this);
		pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);

		pw.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popup_bg));

		// The focusable flag plus a non-null background let the popup take key input for the
		// address field and close on outside touches; the empty BitmapDrawable replaces the
		// drawable set just above.
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);

	
		initData();
		// Set after initData because initData may replace StreamData.ServerAddress with the value
		// read from the saved XML.
		txtAddress.setText(StreamData.ServerAddress);
		 Utility.isDayOrMonthFirstStart(AcLogin.this);
	}
	void initData(){
		StreamData.CustomName=getString(R.string.custom_name);
		// The config and node-list paths sit under the package's private data directory and are
		// built before any read or write of those files.
		StreamData.ConfigXmlname = "//data//data//" + getPackageName() + "//" + StreamData.ConfigXmlname_1;
		StreamData.NodelistXmlname = "//data//data//" + getPackageName() + "//" + StreamData.NodelistXmlname_1;
		
		ConfigXml tmpXml = new ConfigXml();
		try
		{
			File file = new File(StreamData.ConfigXmlname);
			// If the file is missing, StreamData keeps whatever values it already held; a parse
			// exception is printed and also leaves the earlier values in place.
			if(file.exists()){
				String xml = tmpXml.getXml(StreamData.ConfigXmlname);
				
				tmpXml.parseXml(xml);
				
				Log.d("tmpXml.username", tmpXml.username);
				
				StreamData.ServerAddress = tmpXml.server;
				StreamData.UserName = tmpXml.username;
				StreamData.Password = tmpXml.password;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		mUserID = StreamData.UserName;
		mPassword = StreamData.Password;

		editUser.setText(mUserID);
		CharSequence etusere=editUser.getText();
		// Moves the cursor to the end of the restored user name.
		if(etusere instanceof  Spannable){
			Spannable spanText=(Spannable)etusere;
			Selection.setSelection(spanText, etusere.length());
		}
		// The password is restored only when the checkbox is already ticked at this point; the
		// auto-login branch below ticks it and fills the password itself.
		if (cbRemeber.isChecked()) {
			editPassword.setText(mPassword);
		}

		imsi=Utils.getImsi(AcLogin.this);
		StreamData.imsi=imsi;
		try {
			String versionName=Utils.getVersionName(AcLogin.this);
			StreamData.Version=versionName;
			Log.i(LOGININFO, "versionName:"+versionName+",imsi:"+imsi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A build whose local_mode string is "true" logs in straight away with the fixed local
		// account, and the auto flag is neither reset nor read.
		if("true".equals(getString(R.string.local_mode))){
			LoginServer(true);
		}else{
			// Coming from logout resets the auto flag to 0, so the next start shows the form
			// instead of logging straight back in.
			if (getIntent().getBooleanExtra("isFromLogout", false)){
				SharedPreferences shared = getSharedPreferences(AcAccountManage.class.getSimpleName(), 0);
				SharedPreferences.Editor spEditor = shared.edit();
				spEditor.putInt("auto",0);
				spEditor.commit();
			} else {
				// An auto flag of 1, written by SaveLoginInfotoXml when the checkbox was ticked,
				// fills the form and starts a server login without user input.
				int isAuto = getSharedPreferences(AcAccountManage.class.getSimpleName(), 0).getInt("auto", 0);
				if(1==isAuto){
					isAutoLogin = true;
					cbRemeber.setChecked(true);
					editPassword.setText(mPassword);      	
					LoginServer(false);
				}
			}
		}
			
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.server_btn:
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(server_btn);
			}
			break;
		case R.id.button1_sure:
			pw.dismiss();
			String s = txtAddress.getText().toString().trim();
			if (!s.matches(".*:\\d{1,5}")) {
				s = s.replaceFirst(":.*", "") + ":8300";
			}
			
			StreamData.ServerAddress = s;
			StreamData.isRemenber=cbRemeber.isChecked();
			// The new address is saved at once, together with whatever user name and password
			// StreamData holds now.
			writeToXML();
			break;

		case R.id.button2_cancel:
			pw.dismiss();
			break;
			
		case R.id.log_btn:
			try {
				// Calling start on a thread that has already run throws
				// IllegalThreadStateException; the empty catch makes later taps do nothing.
				appMain.getWriteLogThread().start();
			} catch (Exception e) {
			}
			break;
		case R.id.clear_btn:
			editUser.setText("");
			break;

		case R.id.btn_login:
			LoginServer(false);
			break;
			
		case R.id.txt_register:
			startActivity(new Intent(AcLogin.this, AcRegister.class));
			break;
			
		case R.id.txt_forget:
			String user=editUser.getText().toString();
			startActivity(new Intent(AcLogin.this, AcForgetPassword.class).putExtra("user", user));
			break;
			
		case R.id.login_demo:
				startActivity(new Intent(AcLogin.this, AcTest.class));				
			break;
	
		}
	}

	private String mUserID;
	private String mPassword;

	/**
	 * The handler is created on the UI thread, so handleMessage runs there even though LoginThread
	 * sends from a worker thread.
	 */
	@SuppressLint("HandlerLeak") private Handler Uihandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// Every message closes the progress dialog; LoginServer creates the dialog before any
			// login thread can send, so it is not null here.
			progressDialog.dismiss();
			
			// Sent before OK on a successful login, so the push service is started before the main
			// screen opens.
			if(msg.what == PUSHSERVICE_ISRUN){
				Intent it = new Intent(AcLogin.this ,PushService.class);
				startService(it);
			}else if(msg.what==OK){
				
				// The on-screen values become the session credentials used after the switch to the
				// main screen.
				StreamData.UserName = editUser.getText().toString();       
				StreamData.Password = editPassword.getText().toString();
				
				Intent intent = new Intent(AcLogin.this, AcMain.class);
				startActivity(intent);
				
				finish();
			}else{
				String des = LoginStateCode.GetDes(msg.what, AcLogin.this);
				System.out.println("\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd:"+des);
				
				Show.toast(AcLogin.this, des);
			}
		}

		
	};
	
   boolean isAutoLogin;
	public void LoginServer(final boolean isLoginLocal) {
		if (CheckInput(isLoginLocal)) {
			if (!ApplicationUtils.netState(this)) {
				Show.toast(this, R.string.net_error);
				return ;
			}
			if(progressDialog==null){
				progressDialog=new ShowProgress(this);
				progressDialog.setMessage(R.string.loging);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			// Local mode logs in without showing the progress dialog.
			if(!isLoginLocal)
				progressDialog.show();
			String[] temp = StreamData.ServerAddress.split(":");
			String address = temp[0];
			int port = Integer.parseInt(temp[1]);
			// local mode logs in with a fixed placeholder account
			String userName=isLoginLocal?LOCALUSER:editUser.getText().toString();
			String password=isLoginLocal?LOCALPASSWORD:editPassword.getText().toString();
			LoginThread(address, port, userName, password, isLoginLocal);
		}
	}
	
	/**
	 * All PlayerClient work runs here, off the UI thread; the outcome reaches the screen only
	 * through Uihandler messages.
	 */
	void LoginThread(final String address,final int port,final String userName,final String password ,final boolean isLoginLocal){
		new Thread() {
			@Override
			public void run() {
				TLoginParam tmpLoginParam = Utility.initeLogin(AcLogin.this);
				
				String sDevVendorFlag = "def";
				// The vendor flag is "qianming" only for the two listed custom names and "def" for
				// every other name.
				if ("cawdview_custom".equals(StreamData.CustomName) || "qmeye_custom".equals(StreamData.CustomName)) {
					sDevVendorFlag = "qianming";
				}
				
				PlayerClient playerclient=appMain.getPlayerclient();
				if(playerclient!=null){
					// A client left over from a local-mode session is released before it is reused
					// for this login.
					if(appMain.getUserInfo() != null && appMain.getUserInfo().isLocalMode()){
						playerclient.RealseClient();
					}
					List<PlayNode> NodeL=appMain.getNodeList();
				// An existing client counts as logged in only if it reports a login and the
				// application holds a non-empty node list.
				if(playerclient.IsLogin()&&NodeL!=null&&NodeL.size()>0){
					if(appMain.getUserInfo()!=null){
						// already logged in with the same account: go straight to the main screen
						if(address.equals(appMain.getUserInfo().getAddress())&&userName.equals(appMain.getUserInfo().getUserName())&&password.equals(appMain.getUserInfo(). getPassword())&&isLoginLocal==appMain.getUserInfo().isLocalMode())		
					{
							// This shortcut stores the settings and reports OK without calling
							// LoginEx; the return also skips the final save below.
							SaveLoginInfotoXml();
						Log.e("sendEmptyMessage", "Uihandler跳转的");
						Uihandler.sendEmptyMessage(OK);
						return ;
					}else{
				    // A different account, server or mode stops the push service and gives the
				    // existing client the new parameters before LoginEx.
				    stopService(new Intent(AcLogin.this, PushService.class));
						Log.d("islogin", "logout");
						playerclient.InitParam(address, port, userName, password, imsi, tmpLoginParam);
						playerclient.SetSaveMode(isLoginLocal?1:0);
						Log.e("initplayclient", "userName:"+userName+",address:"+address+"登录模式："+(isLoginLocal?"本地":"服务器"));
						playerclient.SetVendorClientFlag(sDevVendorFlag, StreamData.CustomName);						
						playerclient.SetSaveDirName(StreamData.NodelistXmlname);
					}
			    }else{
					 stopService(new Intent(AcLogin.this, PushService.class));
					 playerclient.InitParam(address, port, userName, password, imsi, tmpLoginParam);
					 playerclient.SetSaveMode(isLoginLocal?1:0);
					 playerclient.SetVendorClientFlag(sDevVendorFlag, StreamData.CustomName);
					 Log.e("initplayclient", "userName:"+userName+",address:"+address+"登录模式："+(isLoginLocal?"本地":"服务器"));
					 playerclient.SetSaveDirName(StreamData.NodelistXmlname);
			    	}
				}else{
					stopService(new Intent(AcLogin.this, PushService.class));
					playerclient.InitParam(address, port, userName, password, imsi, tmpLoginParam);
					playerclient.SetSaveMode(isLoginLocal?1:0);
					playerclient.SetVendorClientFlag(sDevVendorFlag, StreamData.CustomName);
					Log.e("initplayclient", "userName:"+userName+",address:"+address+"登录模式："+(isLoginLocal?"本地":"服务器"));
					playerclient.SetSaveDirName(StreamData.NodelistXmlname);
				}
			}else{
				// A client created here is stored in appMain only after a successful login.
				playerclient = new PlayerClient();
				playerclient.InitParam(address, port, userName, password, imsi, tmpLoginParam);
				playerclient.SetSaveMode(isLoginLocal?1:0);
				playerclient.SetVendorClientFlag(sDevVendorFlag, StreamData.CustomName);
				Log.e("initplayclient", "userName:"+userName+",address:"+address+"登录模式："+(isLoginLocal?"本地":"服务器"));
				playerclient.SetSaveDirName(StreamData.NodelistXmlname);
			}
				int result=playerclient.LoginEx();
				// Only a positive LoginEx result counts as success; any other value takes the
				// error path.
				if(result>0){
					UserInfo userInfo = new UserInfo(address,
									userName, password, imsi,
									port, isLoginLocal);
					// The alarm service is started only for server logins.
					if(!isLoginLocal){
						startService(new Intent(AcLogin.this,AlarmService.class).putExtra("server", address).putExtra("user", userName).putExtra("port", port));
					}
					appMain.setUserInfo(userInfo);
					Uihandler.sendEmptyMessage(PUSHSERVICE_ISRUN);
					CommonData.GetDataFromServer(  playerclient,  appMain);
					Config.InitUserDir(userInfo.getAddress(), userInfo.getUserName(),"");
					appMain.setPlayerclient(playerclient);
					Log.e("sendEmptyMessage", "result跳转的:"+result);
					Uihandler.sendEmptyMessage(OK);
			}else{
				// The error code is read before the client is released, so it describes this
				// failed login; the handler turns it into a toast.
				int erroRet=playerclient.GetLastErrorEx();
				if(playerclient!=null){
					playerclient.setWriteLocal(false);
					playerclient.RealseClient();
				}
				Uihandler.sendEmptyMessage(erroRet);
			}
				// Runs after success and after failure, so the form values and the auto flag are
				// saved even when the login was rejected.
				SaveLoginInfotoXml();
		}
	}.start();
}
	/**
	 * Returns true at once in local mode; otherwise it needs a non-empty user name, then a
	 * non-empty password, and shows a toast for the first empty field.
	 */
	public boolean CheckInput(boolean isLoginLocal) {
		boolean flag = false;
		if(!isLoginLocal){
			if (TextUtils.isEmpty(editUser.getText().toString())) {
				Show.toast(this, R.string.enter_user_name);
			} else if (TextUtils.isEmpty(editPassword.getText().toString())) {
				Show.toast(this, R.string.enter_password);
			} else {
				flag = true;
			}
		}else{
			flag = true;
		}
		return flag;
	}
	
	private void SaveLoginInfotoXml()
	{
	  StreamData.UserName = editUser.getText().toString();       
	  StreamData.Password = editPassword.getText().toString();
	  StreamData.isRemenber=cbRemeber.isChecked();
	  SharedPreferences shared = getSharedPreferences(AcAccountManage.class.getSimpleName(), 0);
	  SharedPreferences.Editor spEditor = shared.edit();
      // The auto flag follows the checkbox and is read back by initData on the next start to
      // decide on auto-login.
      spEditor.putInt("auto", cbRemeber.isChecked()?1:0 );
      spEditor.commit();
	  writeToXML();
	}
	
	 /**
	  * Writes a single Item element holding the server address, user name, password, imsi and
	  * remember flag from StreamData to StreamData.ConfigXmlname; the remember value is written as
	  * a plain boolean without escaping.
	  */
	 public static void writeToXML() 

	   {

	    String xmlStr = "<root>\n" +"<Item server=\""+xmlAttr(StreamData.ServerAddress)+
	    		"\" username=\""+xmlAttr(StreamData.UserName)+"\" password=\""+xmlAttr(StreamData.Password)+"\" imsi=\""+xmlAttr(StreamData.imsi)+ "\" remember=\"" + StreamData.isRemenber+"\"/>\n</root>";
	    try

	    {

		     File file = new File(StreamData.ConfigXmlname);

		     // RandomAccessFile in "rw" mode does not truncate an existing file, so deleting it
		     // first keeps a shorter new document from leaving bytes of an older, longer one at
		     // the end.
		     if (file.exists()) {

		      file.delete();
		     }

		     file.createNewFile();

		     RandomAccessFile randomFile = new RandomAccessFile(file, "rw");

		     randomFile.write(xmlStr.getBytes(), 0, xmlStr.getBytes().length);

		     randomFile.close();

	    }

	    catch (Exception e)

	    {

	     e.printStackTrace();

	    }

	   }

	 /**
	  * String.valueOf writes a null field as the text "null"; htmlEncode escapes characters such
	  * as quotes and ampersands, so a"b is stored as a&quot;b inside the attribute.
	  */
	 private static String xmlAttr(String value) {
		 return TextUtils.htmlEncode(String.valueOf(value));
	 }
}
