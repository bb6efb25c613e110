/*
 * An ImageView that shows a picture cached at a file path, downloading it from a URL first when
 * the file is absent. A cached file is decoded at once on the caller's thread. Otherwise a new
 * thread streams the download to the path and posts the decode back to the view's UI thread.
 */
package com.fenvonix.muzu.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void asyncLoadBitmapFromUrl(final String url, final String path) {
		if (new File(path).exists()) {
			setImageBitmap(BitmapFactory.decodeFile(path));
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					File file = new File(path);
					// Creates any missing directories of the cache path, since FileOutputStream
					// fails without them.
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					// post runs the decode on the UI thread, because setImageBitmap must not be
					// called from this worker.
					post(new Runnable() {
						@Override
						public void run() {
							setImageBitmap(BitmapFactory.decodeFile(path));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// A partly written file would be taken for a cached portrait next time.
					new File(path).delete();
				}
			}
		}.start();
	}
}
