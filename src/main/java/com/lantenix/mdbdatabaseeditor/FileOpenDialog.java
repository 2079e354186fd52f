/*
 * Shows a chain of list dialogs for browsing the file system and reports the chosen file to a
 * FileOpenDialogListener. mDirectorys is a stack of directories to go back to. The constructor
 * seeds it with every prefix of the start path and opens the last prefix, and each directory
 * entered pushes the one being left. openDirectory lists one directory and keeps only directories
 * and the names accepted by StringUtils.checkifAccessFile, or only directories in directory mode.
 * It shows them after a parent entry whenever the stack is not empty. onClick maps the tapped
 * position back onto that list to go up, go down or report a file.
 */
package com.lantenix.mdbdatabaseeditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.Stack;
import java.util.StringTokenizer;

class FileOpenDialog implements DialogInterface.OnClickListener{

	private Context mParent = null;
	private int mSelectedItemIndex = -1;
	private FileOpenDialogListener mListener;
	private String mCurrDirectory = null;

	/**
	 * aFileList holds exactly the entries shown, in the same order, so onClick can index it by the
	 * tapped position. mFileList is the unfiltered listing.
	 */
	private File[] aFileList;
	private File[] mFileList;
	private Stack<String> mDirectorys = new Stack<String>();
	private File mLastSelectedItem;

	private boolean mOpenDirectory;

	public FileOpenDialog(Context parentContext,FileOpenDialogListener listener,boolean open_directory,String open_dir){
		mParent    = parentContext;
		mListener  = listener;
		mOpenDirectory = open_directory;

		// For open_dir "/sdcard/db" the stack becomes "/", "/sdcard/", "/sdcard/db/". The last is
		// popped and opened, leaving "/sdcard/" as the parent entry's target.
		String str_tmp="/";
		mDirectorys.push(str_tmp);//pushをrootに
		StringTokenizer token = new StringTokenizer(open_dir, "/");
		while(token.hasMoreTokens()){
			str_tmp+=token.nextToken()+"/";
			mDirectorys.push(str_tmp);//1つずつ追加
		}//while

		openDirectory(mDirectorys.pop());//開く
			
		

	}//public FileOpenDialog

	public void onClick(DialogInterface dialog,int which){
			
		mSelectedItemIndex = which;

		if(aFileList != null){
			int selectedItemIndex = mSelectedItemIndex;

			// 親ディレクトリの選択
			if(mDirectorys.size() > 0){
				// When a parent entry is shown it occupies position 0, so the position shifts down
				// by one. A result of -1 then means the parent entry.
				selectedItemIndex--;
			}
				
			if(selectedItemIndex < 0){
				openDirectory(mDirectorys.pop());
			}else{
				mLastSelectedItem = aFileList[selectedItemIndex];

				if(mLastSelectedItem.isDirectory() == true){
					// The parent entry later leads back to the directory saved here, which is the
					// one just left.
					mDirectorys.push(mCurrDirectory);// 現在のディレクトリを保存
					openDirectory(mLastSelectedItem.getAbsolutePath());
				}else{
					// ファイルが選択された場合
					mListener.onFileSelected(mLastSelectedItem);
				}
			}
		}
	}//public void onClick

	public void openDirectory(String dir){
		try{
			int AccessCount = 0;

			// ディレクトリのみを開く場合
			if(mOpenDirectory == true){
				mFileList = new File(dir).listFiles(new FileFilter(){
					@Override
					public boolean accept(File pathname){
						return pathname.isDirectory(); 
						// ディレクトリをフィルタリング
					}
				});
				aFileList = mFileList;
			}else{				
				//ファイル一覧の取得（ディレクトリも含め）
				mFileList = new File(dir).listFiles();
				
				// A directory that cannot be listed falls back to the next saved one. With an
				// empty stack, pop throws, and the exception caught below is shown in a toast.
				if(mFileList==null){
					openDirectory(mDirectorys.pop());
					return;
				}//if
				
				for(File currFile : mFileList){
					if(currFile.isDirectory()==true){
						AccessCount++;
					}else{
						if(StringUtils.checkifAccessFile(currFile.getName())==true){
							AccessCount++;	
						}
					}
				
				}//for		
				// Two passes: the first counts the accepted entries to size aFileList, and the
				// second fills it in listing order.
				aFileList = new File[AccessCount];
				
				AccessCount = 0;	
				for(File currFile : mFileList){
					if(currFile.isDirectory()==true){
						aFileList[AccessCount]=currFile;
						AccessCount++;
					}else{
						if(StringUtils.checkifAccessFile(currFile.getName())==true){
							aFileList[AccessCount]=currFile;
							AccessCount++;	
						}
					}
				
				}//for			
			}//if(mOpenDirectory == true)---else	

			// Set only after a listing succeeds, so a later descent pushes the directory that was
			// actually shown.
			mCurrDirectory = dir;

			String[] fileNameList = null;
			int itemCount = 0;
			// ルートじゃなければ親ディレクトリへ戻るを追加
			if(mDirectorys.size() > 0){
				fileNameList = new String[aFileList.length + 1];
				fileNameList[itemCount] = "<" + mParent.getString(R.string.parent_directory) + ">";
				itemCount++;
			}else{
				fileNameList = new String[aFileList.length];
			}

			//ディレクトリ名とファイル名を配列に追加

			for(File currFile : aFileList){
				if(currFile.isDirectory()== true){
					fileNameList[itemCount] = currFile.getName() + "/";
					itemCount++;
				}else{
					//ファイル
					//ファイルのフィルタリング
					if(StringUtils.checkifAccessFile(currFile.getName())==true){
						fileNameList[itemCount] = currFile.getName();
						itemCount++;
					}

				}
			}//for			

			//dialog作成処理
			new AlertDialog.Builder(mParent).setTitle(dir).setItems(fileNameList,this).show();
		}catch(SecurityException e){
			Toast.makeText(mParent, e.toString(), Toast.LENGTH_LONG).show();
		}catch (Exception e) {
			Toast.makeText(mParent, e.toString(), Toast.LENGTH_LONG).show();
		}
	}//public void openDirectory	

	
	





}//class FileOpenDialog implements DialogInterface.OnClickListener
