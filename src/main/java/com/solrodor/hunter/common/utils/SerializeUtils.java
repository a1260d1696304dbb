/*
 * Stores one Java-serialized object per file and reads it back. readObject prints any failure,
 * such as a missing file or an unknown class, and returns null, so null can mean either a stored
 * null or an error. writeObject instead wraps each I/O failure in a RuntimeException.
 */
package com.solrodor.hunter.common.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {
  
  public static Object readObject(String fileName) {
          ObjectInputStream reader=null;
          try {
                  {
                          reader =  new ObjectInputStream(new FileInputStream(fileName));
                          Object result = reader.readObject();
                          reader.close();
                          if(reader!=null) {
                                  try {
                                          reader.close();
                                  } catch (IOException e) {
                                          e.printStackTrace();
                                  }
                          }
                          return result;
                  }
          }catch(Exception e){
                  e.printStackTrace();
          }finally{
                  // Closes the stream on every path, including when opening succeeded but reading
                  // failed.
                  if(reader!=null) {
                          try {
                                  reader.close();
                          } catch (IOException e) {
                                  e.printStackTrace();
                          }
                  }
          }
 
          return null;
  }
  
  public static void writeObject(String fileName, Object object ) {
	  ObjectOutputStream writer = null;
	  try {
		// FileOutputStream replaces any existing contents; an object graph that is not
		// serializable fails with an IOException and leaves the file partly written.
		writer = new ObjectOutputStream(new FileOutputStream(fileName));
		writer.writeObject(object);
		writer.close();
	} catch (FileNotFoundException e) {
		throw new RuntimeException("FileNotFoundException occurred. ", e);
	} catch (IOException e) {
		throw new RuntimeException("IOException occurred. ", e);
	} finally {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			}
		}
	}
  }
}
