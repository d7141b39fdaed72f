/*
 * Copies a raw app resource into a file of the given name in the app's private files directory and
 * returns the resource's text.
 */
package com.vallelia.android.juiceinterface;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils 
{

	public static String readFileFromRawDirectory(Context context, int resourceId, String fileName) 
	{
		// Reads in 1024-byte chunks and decodes the result with the platform default charset.
		InputStream iS = context.getResources().openRawResource(resourceId);

		ByteArrayOutputStream bAOS = new ByteArrayOutputStream();

		String line = "";

		byte[] buff = new byte[1024];

		try {

			int i = 0;

			while ((i = iS.read(buff)) != -1) {

				bAOS.write(buff, 0, i);

			}

			line = bAOS.toString();

			bAOS.close();

			iS.close();

			
		} catch (IOException e) {

			e.printStackTrace();
		}

		
		File internalStorage = new File(context.getFilesDir().getAbsolutePath().toString()+ "/" + fileName);

		FileOutputStream fOS = null;

		try {

			// Opens with append set to false, so an existing file of that name is overwritten;
			// write errors are only printed.
			fOS = new FileOutputStream(new File(internalStorage.getAbsolutePath().toString()), false);

			fOS.write(line.getBytes());

			fOS.close();

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (fOS != null) {
				try {
					fOS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		File f = new File(internalStorage.getAbsolutePath());

		if (f.exists()) {

			Logs.getLogInstance().juiceTestDebugLog("file  saved on to internal storage" + f.toString());

		}

		else

		{

			Logs.getLogInstance().juiceTestDebugLog("file not saved on to internal storage"+ f.toString());

		}

		// Closing a ByteArrayOutputStream has no effect, so this still yields the bytes read; if
		// reading failed partway, it returns the partial text while the file received an empty
		// string.
		return bAOS.toString();

	}

}
