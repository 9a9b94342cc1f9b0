/*
 * Shows the server's top-scores page in a web view. On the submit button, it sends the stored user
 * name and password together with the sum of all levels' best scores. The request runs on a
 * background thread. A "0\n" reply loads the result page for that score, and any other reply
 * appears as a toast.
 */
package ru.vellevex.gears;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import ru.vellevex.myengine.mSettings;

public class ScoreSubmit extends Activity implements View.OnClickListener {
	Button submit;
	WebView w;
	
	/**
	 * Returns the MD5 digest of str as lowercase hex, or the exception text if MD5 is unavailable.
	 */
	public static String getHash(String str){
		StringBuffer hexString = new StringBuffer();
		
		try {
			MessageDigest md5 = MessageDigest.getInstance("md5");
			md5.reset();
			md5.update(str.getBytes());
			byte messageDigest[] = md5.digest(); //digest of 16 byte
			// 0xFF & turns each signed byte into 0..255 before formatting, so -1 becomes "ff".
			for (int i=0;i<messageDigest.length;i++) hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
		} catch (NoSuchAlgorithmException e)
		{
			return e.toString();
		}
		return hexString.toString();
	}

	@Override
	    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit);
		w = (WebView)findViewById(R.id.webView1);
		w.setBackgroundColor(Color.BLACK);
		w.getSettings().setJavaScriptEnabled(true);
		w.getSettings().setUserAgent(0);
		w.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		w.loadUrl(HttpHelper.site() + "/gearsgame/stat/top.php") ;

		submit = (Button) findViewById(R.id.submitBtn);
		submit.setOnClickListener(this);
	    }

	@Override
	public void onClick(View view) {
		if(view.equals(submit)){
			// Empty strings are used when no registration has been stored.
			String name = mSettings.settings.getString("uname","");
			String pass = mSettings.settings.getString("upass","");
			String score = String.valueOf(LevelList.getAllScore());
			String uid = getHash(pass);
			// Name and password are URI-encoded, while uid is hex and score is digits, so those
			// two need no encoding.
			String url = HttpHelper.site() + "/gearsgame/stat/submit.php?name="
					+ Uri.encode(name)
					+ "&pass="
					+ Uri.encode(pass)
					+ "&uid="
					+ uid
					+ "&score="
					+ score;

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			// Network runs off the UI thread, the answer is shown back on it
			new Thread(() -> {
				try {
					HttpResponse resp = client.execute(request);
					String s = HttpHelper.request(resp);
					runOnUiThread(() -> {
						if( s.equals("0\n") ){
							w.loadUrl(HttpHelper.site() + "/gearsgame/stat/getres.php?score="+score);
						}else{
							// Any reply other than "0\n" is shown to the player as is.
							Toast.makeText(this, s, Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e) {
					runOnUiThread(() -> Toast.makeText(this, "Check your internet connection and then try again", Toast.LENGTH_LONG).show());
				}
			}).start();
		}
	}
}
