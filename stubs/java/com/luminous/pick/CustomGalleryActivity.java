package com.luminous.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in for the image picker library's gallery screen, which no registry serves. It lists the
 * image files on the device's external storage, newest first, and returns the chosen one's path
 * as the extra "single_path" with RESULT_OK.
 */
public class CustomGalleryActivity extends Activity implements AdapterView.OnItemClickListener {
	private final ArrayList<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<File> files = new ArrayList<File>();
		// Walks external storage and ignores the intent's action; the library queries MediaStore
		// and offers multiple picking too.
		collectImages(Environment.getExternalStorageDirectory(), files);
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			paths.add(file.getAbsolutePath());
		}

		FrameLayout root = new FrameLayout(this);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
		list.setOnItemClickListener(this);
		TextView empty = new TextView(this);
		empty.setText("没有图片");
		root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		list.setEmptyView(empty);
		setContentView(root);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("single_path", paths.get(position)));
		finish();
	}

	private static void collectImages(File dir, ArrayList<File> out) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collectImages(child, out);
			} else {
				String name = child.getName().toLowerCase();
				if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
					out.add(child);
				}
			}
		}
	}
}
