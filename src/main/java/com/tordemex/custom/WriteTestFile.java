/*
 * Appends one line of text to a file in the external storage root. The file name carries the
 * current time to the second plus the suffix, so calls in the same second with the same suffix
 * share one file.
 */
package com.tordemex.custom;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Appends a test log to rulai_log<time><suffix> on the external storage. */
public class WriteTestFile {

	public static void writeLogtoFile(String suffix, String text) {
		String name = "rulai_log" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + suffix;
		try {
			FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), name), true);
			writer.write(text + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
