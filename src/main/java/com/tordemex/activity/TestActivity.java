/*
 * Records one latitude/longitude line per second into a buffer while the screen is open, and
 * writes the buffer to a timestamped file when the screen is destroyed. A Timer started in
 * onCreate calls logLocation on its own thread. logLocation appends to the shared buffer and posts
 * the tick count to the text view through runOnUiThread. onDestroy stops the timer and flushes the
 * buffer to external storage.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.tordemex.custom.AndroidLocation;
import com.tordemex.driver.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TestActivity extends Activity {
	private TextView testText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		testText = (TextView)findViewById(R.id.testText);		
		
		testBuffer = new StringBuffer();
		
		startTimer();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();		
	}
	
	Timer timer;
	
	public void startTimer() {
		timer = new Timer();
		TimerTask task = new TimerTask()
		{
		    public void run()
		    {
		    	logLocation();
		      
		    }
		};
		// The first run comes after 100 ms and then every 1000 ms, so after 5 seconds the buffer
		// holds about 5 lines.
		timer.schedule(task, 100, 1000);
	}
	
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;			 			
			
			writeLogtoFile(testBuffer.toString());
		} 
	}
	
	int counter = 0;	
	StringBuffer testBuffer;
	
	public void logLocation() {
		double lat, lon;
		String space = "  ";
		
		// With no stored location, fixed coordinates are logged instead.
		if (lastLocation == null) {
			lat = 30.123;
			lon = 104.123456;			 
		} else {
			lat = lastLocation.getLatitude(); 
			lon = lastLocation.getLongitude(); 
 
		}
		testBuffer.append(lat)
		.append(space)
		.append(lon)
		.append("\r\n");
				
		counter++;
		
		// The count is copied into a final local because the UI runnable runs later, on the main
		// thread.
		final long count = counter;			 
		 
		runOnUiThread(new Runnable() {
		     public void run() { 
		    	 testText.setText(count + "");
		     }
		});
	}
	Location lastLocation;
	
	public void periodTask() {		
		if (lastLocation == null) {
			lastLocation = AndroidLocation.getInstance().getCurrentLocation();	
		} else {
			Location current = AndroidLocation.getInstance().getCurrentLocation();	
			
			// This is the time in milliseconds between the two fixes' timestamps, e.g. 1000 when
			// fixes arrive once per second.
			final long interval = current.getTime() - lastLocation.getTime();
			 
			 
			runOnUiThread(new Runnable() {
			     public void run() { 
			    	 testText.setText(interval + "");
			     }
			});
			
			lastLocation = AndroidLocation.getInstance().getCurrentLocation();			
		}
	}
	
	private static void writeLogtoFile(String text) {// 新建或打开日志文件  
        String MYLOG_PATH_SDCARD_DIR = "/sdcard/";
        Date nowtime = new Date();  
        String needWriteFiel = "rulai_log"
                + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
                        .format(nowtime);  
        File file = new File(MYLOG_PATH_SDCARD_DIR, needWriteFiel);  
        try {  
            FileWriter filerWriter = new FileWriter(file, true);// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖  
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);  
            bufWriter.write(text);  
            bufWriter.newLine();  
            bufWriter.close();  
            filerWriter.close();  
        } catch (IOException e) {  
            // On failure the stack trace is printed and the buffered text is lost.
            e.printStackTrace();  
        }  
	}

}
