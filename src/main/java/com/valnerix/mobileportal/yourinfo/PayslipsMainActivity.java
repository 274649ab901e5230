/*
 * Shows the signed-in employee's payslip page in a WebView, loading first the month before the
 * current one and then any period typed into the search box. onCreate reads the employee and site
 * codes from the local SQLite user row through getUserInfo. It then builds a yyyyMM period, puts
 * it into the URL query and wires the buttons. A progress dialog is shown while the page loads and
 * is dismissed by the back button and in onDestroy. Touch handling hides the keyboard when the
 * user lifts a finger outside the search field.
 */
package com.valnerix.mobileportal.yourinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.Utility;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PayslipsMainActivity extends BaseActivity {
	private Intent intent = null;
	private String usertitleStr = "";
	private String searchTxt = "";
	private String empcode, sitecode, prdcode;
	private String url = null;
	private WebView webView = null;
	private TextView okBtn,searchBtn,userTitleTxt;
	private EditText searchEdit;
	private SQLiteHandler db;

	ProgressDialog prgDialog;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payslips_main);
		setCustomActionBar(getResources().getString(R.string.title_payslips_info));

		prgDialog = new ProgressDialog(this); 
		prgDialog.setMessage(getResources().getString(R.string.prg_loading));
		prgDialog.setCancelable(true);

		userTitleTxt = (TextView) findViewById(R.id.nameTitle);
		okBtn = (TextView) findViewById(R.id.ok_btn);
		searchBtn = (TextView) findViewById(R.id.txt_searchBtn);
		searchEdit=(EditText)findViewById(R.id.edit_search_txt);
		// This must run after userTitleTxt is found, because it sets the title, and before the URL
		// is built, because empcode and sitecode go into the query.
		getUserInfo();
		Date d = new Date(); 
		Calendar c = Calendar.getInstance(); 
		c.setTime(d);
		// January needs its own branch, because rolling MONTH back from January would wrap to
		// December without changing the year. Any other month rolls back by one within the same
		// year, so March becomes February.
		if(c.get(Calendar.MONTH)==Calendar.JANUARY){
			c.set(Calendar.MONTH, Calendar.DECEMBER);
			c.set(Calendar.YEAR, c.get(Calendar.YEAR)-1);
		}else{
			c.roll(Calendar.MONTH, false);
		}

		// "yyyyMM" gives a six-digit period code, and the same code both fills the search box and
		// goes into the first request.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		prdcode = sdf.format(c.getTime());	
		searchTxt = prdcode;
		searchEdit.setText(prdcode);
		
		webView = (WebView) findViewById(R.id.webview);		
		webView.requestFocus();
		// An initial scale of 200 opens the page at twice its size, and built-in pinch zoom stays
		// on while the zoom buttons are hidden.
		webView.setInitialScale(200);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setUseWideViewPort(true);		
		webView.setWebChromeClient(new WebChromeClient() {
			// Every progress report below 100 shows the shared dialog (show on a visible dialog
			// changes nothing), and reaching 100 dismisses it.
			public void onProgressChanged(WebView view,int progress) {
				if (progress < 100) {
					prgDialog.show();
				}
				if (progress == 100) {
					prgDialog.dismiss();
				}
			}
		});	
		
		// The period is encoded into the query, so a typed '&', '=' or space stays part of it.
		url=AppConfig.URL_PAYSLIP_REQUEST+"?empcode="+empcode+"&prdcode="+Uri.encode(searchTxt.trim())+"&sitecode="+sitecode;
		webView.loadUrl(url);

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This hooks the inherited backButton so it closes this screen.
		back();

		searchEdit.addTextChangedListener(new TextWatcher() {
			// Mirrors the field into searchTxt as trimmed upper case; if the check fails, a toast
			// asks for a period code.
			public void afterTextChanged(Editable s) {
				if (Utility.isNotNull(searchTxt)) {
					searchTxt = PayslipsMainActivity.this.searchEdit.getText().toString().trim().toUpperCase();
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_enterprdcode),Toast.LENGTH_SHORT).show();
				}
			}

			public void beforeTextChanged(CharSequence s,int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s,int start, int before, int count) {
			}
		});
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field is read again at click time, so the request uses exactly what is
				// shown; " ab12 " becomes "AB12".
				searchTxt = searchEdit.getText().toString().trim().toUpperCase();
				if (Utility.isNotNull(searchTxt)) {
					url=AppConfig.URL_PAYSLIP_REQUEST+"?empcode="+empcode+"&prdcode="+Uri.encode(searchTxt.trim())+"&sitecode="+sitecode;
					webView.loadUrl(url);
				}else{
					searchEdit.setError(getResources().getString(R.string.toast_msg_enterprdcode));
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_enterprdcode), Toast.LENGTH_SHORT).show();

				}
			}
		});
	}
	
	/**
	 * The event is dispatched to the views first, so taps still reach their targets before the
	 * keyboard is hidden.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    boolean ret = super.dispatchTouchEvent(ev);
	    View v = getCurrentFocus();
	    int x = (int) ev.getX();
	    int y = (int) ev.getY();
	    if(v instanceof EditText){
	        @SuppressWarnings("unused")
			View w = getCurrentFocus();

	        // Only the finger-up of a gesture counts, and only when it lands outside searchEdit's
	        // rectangle.
	        if (ev.getAction() == MotionEvent.ACTION_UP && !getLocationOnScreen(searchEdit).contains(x, y)) {
	            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	        }
	    }
	    return ret;
	}
	/**
	 * Builds searchEdit's bounds in screen pixels: a view at (40,300) of size 200x50 gives
	 * Rect(40,300,240,350).
	 */
	protected Rect getLocationOnScreen(EditText mEditText) {
	    Rect mRect = new Rect();      
	    int[] location = new int[2];

	    mEditText.getLocationOnScreen(location);

	    mRect.left = location[0];
	    mRect.top = location[1];
	    mRect.right = location[0] + mEditText.getWidth();
	    mRect.bottom = location[1] + mEditText.getHeight();

	    return mRect;
	}
	private void back() {
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(prgDialog.isShowing() || prgDialog!=null){
					// Dismissing before finish keeps the dialog from outliving the activity
					// window.
					prgDialog.dismiss();
				}
				PayslipsMainActivity.this.finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView's page history first; the default back handling only runs once
		// there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load that is still in progress when the screen is destroyed would otherwise leave the
		// dialog attached to a dead window.
		prgDialog.dismiss();
	}
	public void getUserInfo() {
		db = new SQLiteHandler(getApplicationContext());
		// Fetching user details from sqlite
		HashMap<String, String> user = db.getUserDetails();

		String name = user.get("name");

		empcode = user.get("empid");
		sitecode = user.get("sitecode");

		// A name X and id 7 give the title "X ( 7)".
		usertitleStr = name +" ( "+ empcode +")";

		userTitleTxt.setText(usertitleStr.trim());
	}

}
