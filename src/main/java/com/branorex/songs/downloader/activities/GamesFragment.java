/*
 * Lists the finished downloads in a fixed music folder and opens a tapped file in an app the user
 * picks. onCreateView stores the activity, the ListView and the folder in static fields and then
 * calls fill, which DownloadListActivity also calls on page changes. fill rebuilds the entries
 * with folders before files, and installs a click handler that launches a "Play via" chooser.
 */
package com.branorex.songs.downloader.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.branorex.songs.downloader.R;
import com.branorex.songs.downloader.filechooser.FileArrayAdapteryy;
import com.branorex.songs.downloader.filechooser.Optionyy;
import com.branorex.songs.downloader.services.DownloadManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class GamesFragment extends DialogFragment {
  private ArrayList<String> extensions;
  private FileFilter fileFilter = null;

  private static File fileSelected;
  static File currentDir;
  /**
   * These fields are static so the activity's page listener can call fill without a fragment
   * instance; they hold the values from the most recently created view.
   */
  static Context c;
  static FileArrayAdapteryy adapter;
  private static ListView list;
  @SuppressLint("NewApi")
  @Override
  public View onCreateView(
    LayoutInflater inflator,
    ViewGroup container,
    Bundle savedInstanceState){
   c = getActivity();
   
   Bundle data = getActivity().getIntent().getExtras();
   View rootView = inflator.inflate(R.layout.new_layout,
     container, false);
   list = (ListView)rootView.findViewById(R.id.list);
   
   if (data != null) {
	   if (data.getStringArrayList("filterFileExtension") != null) {
	     extensions = data.getStringArrayList("filterFileExtension");
	     Log.i("AAA", String.valueOf(extensions.size()));
	     // Matches the extension including its dot, so "a.mp3" is accepted when the list holds
	     // ".mp3". Names without a dot are always accepted.
	     fileFilter = new FileFilter() {
	      @Override
	      public boolean accept(File file) {
	       Log.i("AAA", String.valueOf(file.getName()));
	       Log.i("AAA", String.valueOf(file.getName()));
	       if (file.getName().contains(".")) {
	        return extensions.contains(file.getName().substring(
	          file.getName().lastIndexOf(".")));
	       } else {
	        return true;
	       }
	      }
	     };
	    }

	   }

   currentDir = c.getExternalFilesDir(Environment.DIRECTORY_MUSIC+"/Download Completed/");
   // The folder shown is "Download Completed" under "Hindisongsdownload" in the public music
   // directory.
   currentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC )+"/Hindisongsdownload/Download Completed/");
   
   fill(currentDir);
   return rootView;
  }
  static void fill(File f)
  {
   File[]dirs = f.listFiles();
   List<Optionyy>dir = new ArrayList<Optionyy>();
   List<Optionyy>fls = new ArrayList<Optionyy>();
   try{
    // If listFiles returns null, because the folder is missing or unreadable, the loop throws. The
    // catch then leaves both lists empty, so an empty list is shown.
    for(File ff: dirs)
    { 
     if(ff.isDirectory() && !ff.isHidden())
      dir.add(new Optionyy(ff.getName(),"Folder",ff.getAbsolutePath(),true,false));
     else
     {
    	 if(!ff.isHidden()){
    		long df = ff.length();
    		String size = DownloadManager.readableFileSize(df);
      fls.add(new Optionyy(ff.getName(),"File Size: "+size,ff.getAbsolutePath(),false,false));}
     }
    }
   }catch(Exception e)
   { 
	   
   }
   // Folders and files are each sorted with Optionyy's own ordering, and then the files are
   // appended, so all folders come first.
   Collections.sort(dir);
   Collections.sort(fls);
   dir.addAll(fls);
   // For a folder named sdcard, in any letter case, the adapter from the previous call is kept.
   if(!f.getName().equalsIgnoreCase("sdcard"))
    adapter = new FileArrayAdapteryy(c,R.layout.activity_file_chooser,dir);
   list.setAdapter(adapter);
   list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	   public void onItemClick(AdapterView<?>listview,View view,int position,long id){
		   final Optionyy o = adapter.getItem(position);
			   fileSelected = new File(o.getPath());
			   String path=o.getPath();
			   Intent playIntent = new Intent(android.content.Intent.ACTION_VIEW);
				
				// Matching is case-sensitive on the end of the path: ".mp3" gets an audio type and
				// ".mp4" a video type. Any other file still opens the chooser, with no data set on
				// the intent.
				if(path.endsWith(".mp3")) {
					playIntent.setDataAndType(Uri.fromFile(fileSelected), "audio/*");
				}

				if(path.endsWith(".mp4")) {
					playIntent.setDataAndType(Uri.fromFile(fileSelected), "video/*");
				}
				c.startActivity(Intent.createChooser(playIntent, "Play via"));
				   
		   }
	   });
   }
}
