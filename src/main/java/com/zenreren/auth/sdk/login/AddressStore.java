/*
 * Persists one string in a file under the external-storage zenreren/.authen directory, creating
 * the directory and file on first use. The file name is "." + suffix + "address". The String
 * constructor sets the suffix at once, while the Context constructor leaves the path ending in "."
 * so the first read or write appends the default suffix. read swallows every failure and returns
 * null; write passes IOException on.
 */
package com.zenreren.auth.sdk.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddressStore
{
  private final String fileName = "address";
  private String filePath = Environment.getExternalStorageDirectory() + File.separator + "zenreren"
      + File.separator + ".authen" + File.separator + ".";
  private String suffix;
  private Context context;
  
  public AddressStore(String suffix)
  {
    this.suffix = suffix;
    // For example, suffix "abc" gives ".../.authen/.abcaddress".
    this.filePath += suffix + fileName;
  }
  
  public AddressStore(Context context)
  {
    this.context = context;
  }
  
  public String read()
  {
    String result = null;
    try{
      // True only for an instance from the Context constructor before its first call; afterwards
      // the path ends with fileName, so the suffix is never appended twice.
      if (!filePath.endsWith(fileName)) {
        applyDefaultSuffix();
      }
      // A missing file is created empty, so the first read of a new path yields "" rather than
      // null.
      File f = ensureFile(filePath);
      
      result = readFile(f);
    } catch (Exception e) {
    }
    return result;
  }
  
  private String readFile(File f)
    throws IOException
  {
    FileInputStream is = new FileInputStream(f);
    byte[] data = new byte[is.available()];
    is.read(data);
    is.close();
    return new String(data);
  }
  
  private void applyDefaultSuffix()
  {
    this.suffix = "yunpingtai";
    this.filePath += suffix + fileName;
  }
  
  public void write(String data)
    throws IOException, PackageManager.NameNotFoundException
  {
    if (!filePath.endsWith(fileName)) {
      applyDefaultSuffix();
    }
    File f = ensureFile(filePath);
    writeFile(f, data);
  }
  
  private void writeFile(File f, String data)
    throws IOException
  {
    FileOutputStream fos = new FileOutputStream(f);
    
    fos.write(data.getBytes());
    fos.flush();
    fos.close();
  }
  
  private File ensureFile(String filePath)
    throws IOException
  {
    File file = new File(filePath);
    if (!file.exists()) {
      file.getParentFile().mkdirs();
      file.createNewFile();
    }
    return file;
  }
}
