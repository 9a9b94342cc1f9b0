/*
 * Collects a user name and password and checks them against a remote service before storing them.
 * On OK, it builds a GET URL with both values encoded, runs the request on a background thread and
 * posts the outcome back to the UI thread. A response body of exactly "0\n" saves both values into
 * mSettings.settings and closes the screen. Any other body shows a not-registered toast, and any
 * exception shows a connection toast.
 */
package ru.vellevex.gears;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import ru.vellevex.myengine.mSettings;

// Activity for input username and password
public class login extends Activity implements View.OnClickListener {
	
	Button ok;
	EditText name, pass;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputname);
		
		ok = (Button)findViewById(R.id.OK_LOGIN);
		
		name = (EditText)findViewById(R.id.username);
		pass = (EditText)findViewById(R.id.userpass);
		
		ok.setOnClickListener(this);								
	}
	@Override
	public void onClick(View arg0) {
		if (arg0.equals(ok)){
			// Check if user exist
			String url = HttpHelper.site() + "/gearsgame/stat/haveuser.php?name="+Uri.encode(name.getText().toString())+"&pass="+Uri.encode(pass.getText().toString());
			HttpClient client = new DefaultHttpClient();
		    HttpGet request = new HttpGet(url);
		    // Network runs off the UI thread, the answer is shown back on it
		    new Thread(() -> {
			    try{
				    // Android does not allow network calls on the main thread, hence the separate
				    // thread.
				    HttpResponse resp = client.execute(request);			    
				    String s = HttpHelper.request(resp);
				    runOnUiThread(() -> {
					    // The match must be exact, trailing newline included; a plain "0" counts
					    // as not registered.
					    if (s.equals("0\n")){
					    	// Save credentials
			    	
					    	SharedPreferences.Editor e = mSettings.settings.edit();
							// The fields are read again at result time, so text edited during the
							// request is what gets saved.
							e.putString("upass", pass.getText().toString());
							e.putString("uname", name.getText().toString());
							// commit writes the preferences synchronously before the screen
							// closes.
							e.commit();
					
					    	finish();
					    }else{
					    	Toast.makeText(this, "Unfortunately the user is not registered.\nCheck the username and password.", Toast.LENGTH_LONG).show();
					    }
				    });
			    }catch(Exception e){
			    	// Any failure in the request or in reading the response ends here, including
			    	// errors from HttpHelper.request.
			    	runOnUiThread(() -> Toast.makeText(this, "Check your internet connection and try again", Toast.LENGTH_LONG).show());
			    }
		    }).start();
		    		    	
		}
		
		
	}
	
	
			
}
