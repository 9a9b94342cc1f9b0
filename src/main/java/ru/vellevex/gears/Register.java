/*
 * Registration screen. It checks name, password and e-mail locally against patterns, then sends
 * them to the game server on a background thread and shows the reply. A reply of exactly "0\n"
 * means success: the name and password are stored in settings for later score submission, and the
 * close button appears. The other buttons close this screen or replace it with the login screen.
 */
package ru.vellevex.gears;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import ru.vellevex.myengine.mSettings;

public class Register extends Activity implements View.OnClickListener {
	Button okBtn;
	Button closebtn;
	Button have;
	TextView res;
	EditText uname;
    EditText upass;
    EditText umail;
    ProgressBar progr;

    WebView wview;
    
	public static final Pattern namep;
	public static final Pattern mailp;
	static{
		// Name and password may use only ASCII letters, digits and underscores, at least one
		// character.
		namep = Pattern.compile("[a-zA-Z_0-9]+");
		mailp = Pattern.compile("[a-zA-Z]{1}[a-zA-Z0-9._]+@([a-zA-Z]+\\.){1,3}[a-zA-Z]{1,7}"); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register);

		okBtn = (Button) findViewById(R.id.regBtn);
		uname = (EditText) findViewById(R.id.uname);
		upass = (EditText) findViewById(R.id.upass);
		umail = (EditText) findViewById(R.id.umail);
		closebtn = (Button) findViewById(R.id.doneButton);
		have = (Button) findViewById(R.id.haveAcc);
		
        okBtn.setOnClickListener(this);
        have.setOnClickListener(this);
        
        res = (TextView)findViewById(R.id.result);
        progr = (ProgressBar)findViewById(R.id.progressBar1);
        
        wview = (WebView)findViewById(R.id.webView1);
        
        closebtn.setOnClickListener(this);
    }
	
	@Override
	public void onStart(){
		super.onStart();
		// Loads a server page into the web view each time the screen becomes visible.
		wview.loadUrl(HttpHelper.site() + "/gearsgame/stat/add.php");
	}
	
	/**
	 * matches() requires the whole string to fit the pattern, so an empty string fails.
	 */
	public static boolean check(String word){
		Matcher matcher = namep.matcher(word);
		return matcher.matches();
	}

	public static boolean checkmail(String word){
		Matcher matcher = mailp.matcher(word);
		return matcher.matches();
	}

	/**
	 * Fetches the URL typed into txtUrl on the calling thread. It writes the reply into txtResult,
	 * or "Failed!" on any exception.
	 */
	public void getRequest(TextView txtResult, EditText txtUrl) {
		String url = txtUrl.getText().toString();
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		try {
			HttpResponse response = client.execute(request);
			txtResult.setText(HttpHelper.request(response));
		} catch (Exception e) {
			Log.d("HTTPEROORER", e.toString());
			txtResult.setText("Failed!");
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.equals(okBtn)) {
			progr.setVisibility(ProgressBar.VISIBLE);
			String name = uname.getText().toString();
			String pass = upass.getText().toString();
			String mail = umail.getText().toString();

			boolean good = true;
			// All three checks must pass. Any failure shows a toast instead of contacting the
			// server.
			if (!check(name)) good = false;
			if (!check(pass)) good = false;
			if (!checkmail(mail)) good = false;

			if (good) {
				// The patterns admit only letters, digits, dots, underscores and '@', so the
				// values go into the query without encoding.
				String url = HttpHelper.site() + "/gearsgame/stat/reg.php?name="
					+ name
					+ "&pass="
					+ pass
					+ "&mail="
					+ mail;

				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(url);
				// Network runs off the UI thread, the answer is shown back on it
				new Thread(() -> {
					try {
						HttpResponse resp = client.execute(request);
						String s = HttpHelper.request(resp);
						runOnUiThread(() -> {
							// The server signals success with the exact body "0\n", and any other
							// body is shown as the message.
							if( s.equals("0\n") ){
								res.setText("Sucsessfully registerd!\nNow check your mail "+mail);
								// ScoreSubmit later reads these stored credentials.
								SharedPreferences.Editor editor = mSettings.settings.edit();
						        editor.putString("upass",pass);
						        editor.putString("uname",name);
						        editor.commit();
						        closebtn.setVisibility(Button.VISIBLE);
							}else
								res.setText(s);
						});
					} catch (Exception e) {
						runOnUiThread(() -> res.setText("Check your internet connection and then try again"));
					}
				}).start();
			}else 
				Toast.makeText(this, 
						   "Please, check your username, password,\n and e-mail. Can't register with this parameters =(",
						   Toast.LENGTH_LONG).show();
			progr.setVisibility(ProgressBar.INVISIBLE);
		}

		if(view.equals(closebtn)){
			finish();
			System.gc();
		}

		// Opens the login screen and finishes this one, so going back does not return here.
		if(view.equals(have)){
			Intent i = new Intent(this, login.class);
			startActivity(i);
			finish();
			System.gc();
		}
	}
}
