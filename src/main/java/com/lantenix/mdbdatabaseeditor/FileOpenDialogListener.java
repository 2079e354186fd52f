/*
 * Callback through which FileOpenDialog hands over the file the user picked.
 */
package com.lantenix.mdbdatabaseeditor;

import java.io.File;

//ファイル（ディレクトリ）を選択したときの処理
interface FileOpenDialogListener{
	public void onFileSelected(File file);
}//interface FileOpenDialogListener
