/*
 * Wraps one File with streams for either reading or writing, chosen by open or create and recorded
 * in operationType, which close later uses to pick the stream to close. For reading, the length is
 * taken and a BufferedReader is marked at the start so seek can rewind and skip; readStringLine,
 * seek and readData all depend on that open. Writes go straight to the FileOutputStream as text, a
 * time and date line or a serialized object, and static helpers build timestamps, rename files,
 * test suffixes and copy streams.
 */
package lib.brarovik.utils.file;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

public class BrarovikFile {

	private File mFile;
	
	public enum Operation { READ, WRITE, NOTHING};
	
	FileInputStream fis;
	InputStreamReader isr;
	FileOutputStream fos;
	OutputStreamWriter osw;
	BufferedReader buf;
	/**
	 * File length in bytes, set only by open for READ; readData sizes its buffer from it and seek
	 * clamps against it.
	 */
	int length=0;
	
	public Operation operationType = Operation.NOTHING;
	
	private String mTimestamp = ""; 
	
	public BrarovikFile() {		
	}
	
	public BrarovikFile(File aFile) {
		mFile = aFile;
	}
	
	public BrarovikFile(String aFilePath) {
		mFile = new File(aFilePath);
		mFile.exists();
	}
	
	public boolean open(Operation aOptype) {
		
		boolean opened = true;
		
		if(aOptype == Operation.READ) {
			try {				
				length = (int)mFile.length();
				fis = new FileInputStream(mFile);
				isr = new InputStreamReader(fis);
				
				operationType = Operation.READ;
				
				buf = new BufferedReader(new InputStreamReader(fis));
				
				// The mark at offset zero with a limit of the file length plus one lets seek reset
				// to the start even after reading through the whole file.
				if(buf.markSupported()) {					
					try {
						buf.mark(length + 1);
					} catch(IOException e1) {				
						e1.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				opened = false;
			}
		} else if(aOptype == Operation.WRITE) {
			try {
				fos = new FileOutputStream(mFile);
				osw = new OutputStreamWriter(fos);

				operationType = Operation.WRITE;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				opened = false;
			}
		}
		
		return opened;
	}
	
	public boolean open(String folderPath, String aFileName, Operation aOptype) {
		
		// A null folder falls back to a fixed app data directory, and only WRITE creates missing
		// folders. The result is whether the file exists after opening, not whether the inner open
		// succeeded.
		if(aOptype == Operation.READ) {
			if(folderPath != null) {
				mFile = new File(folderPath, aFileName);
			} else {
				mFile = new File("/data/data/com.AutoConnect/files", aFileName);
			}
			open(aOptype);
		} else if(aOptype == Operation.WRITE) {
			if(folderPath != null) {
				File file = new File(folderPath);
				file.mkdirs();
				mFile = new File(folderPath, aFileName);
			} else {
				mFile = new File("/data/data/com.AutoConnect/files", aFileName);
			}
			
			open(aOptype);
		}
		
		return mFile.exists();
	}
	
	public boolean create(String aFolderPath, String aTargetFileName, String aFileExtension, boolean aAddTimeStamp) {
		boolean opened = true;
		File sdCard = Environment.getExternalStorageDirectory();
		// The folder path is appended as a string to the external storage root, so it needs a
		// leading separator, as in /BrarovikLog.
		File dir = new File (sdCard.getAbsolutePath() + aFolderPath);
		dir.mkdirs();
		
		if(aAddTimeStamp)
			mTimestamp = createTimestamp();

		mFile =  new File(dir, aTargetFileName+ (aAddTimeStamp ? "_" + mTimestamp : "")+
			aFileExtension);
		
		try {
			// FileOutputStream truncates an existing file of the same name.
			fos = new FileOutputStream(mFile);
			osw = new OutputStreamWriter(fos);

			operationType = Operation.WRITE;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			opened = false;
		}
		
		return opened;
	}
	
	public void delete() {
		mFile.delete();
	}
	
	public void rename(String aNewName) {
		// The new name keeps the parent folder and always gets .txt appended; mFile still holds
		// the old path afterwards.
		File parent = new File(mFile.getParentFile().toString());
		File newFile = new File(parent, aNewName+".txt");
		mFile.renameTo(newFile);
	}
	
    public static boolean rename(String from, String to)  {
        // to is a bare name resolved in the source's folder; the result is false when the source
        // is missing or renameTo fails.
        File src = new File(from);
        if(src.exists()) {
	        File dst = new File(src.getParent(), to);
	        return src.renameTo(dst);
        } else {
        	return false;
        }
    }
    
	public static String createTimestamp() {
		// Builds MMddHHmmss from local time, each field padded to two digits, so 09:07:03 on the
		// fifth day of the third month gives 0305090703. Each field fits in a Byte since none
		// exceeds 60.
		Date t = new Date();
		
		String timestamp = "";
		Byte temp;
		
		temp = (byte)(t.getMonth()+1);
		if(temp < 10)
			timestamp += "0";
		timestamp += temp.toString();
		
		temp = (byte)t.getDate();
		if(temp < 10)
			timestamp += "0";
		timestamp += temp.toString();
		
		temp = (byte)t.getHours();
		if(temp < 10)
			timestamp += "0";
		timestamp += temp.toString();

		temp = (byte)t.getMinutes();
		if(temp < 10)
			timestamp += "0";
		timestamp += temp.toString();
		
		temp = (byte)t.getSeconds();
		if(temp < 10)
			timestamp += "0";
		timestamp += temp.toString();
		
		return timestamp;
	}
	
	public boolean writeDate() {
		// Writes Time: HH:mm:ss, a tab, Date: dd/MM/yyyy with a four-digit year from getYear plus
		// 1900, then \n\r; an hour of 9 is written as 09.
		boolean result = true;
		 Date t=new Date();
		 
		 try {
			 fos.write("Time: ".getBytes());
			Byte temp = (byte)t.getHours();
			if(temp < 10)
				fos.write(("0").getBytes());
			fos.write((temp.toString()).getBytes());
			fos.write((":").getBytes());
			temp = (byte)t.getMinutes();
			if(temp < 10)
				fos.write(("0").getBytes());
			fos.write((temp.toString()).getBytes());
			fos.write((":").getBytes());
			temp = (byte)t.getSeconds();
			if(temp < 10)
				fos.write(("0").getBytes());
			fos.write((temp.toString()).getBytes());
			fos.write(("\t").getBytes());
			
			fos.write(("Date: ").getBytes());
			temp = (byte)t.getDate();
			if(temp < 10)
				fos.write(("0").getBytes());
			fos.write((temp.toString()).getBytes());
			fos.write(("/").getBytes());
			temp = (byte)(t.getMonth()+1);
			if(temp < 10)
				fos.write(("0").getBytes());
			fos.write((temp.toString()).getBytes());
			fos.write(("/").getBytes());
			int itemp = t.getYear()+1900;
			fos.write((Integer.toString(itemp)).getBytes());
			
			fos.write(("\n\r").getBytes());
		} catch (IOException e) {
			e.printStackTrace();			
			result = false;
		}
		
		return result;
	}
	
	public boolean writeData(String aData) {
		boolean result = true;
		
		try {
			// Bytes use the platform default charset and go directly to fos, bypassing osw.
			fos.write(aData.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	public boolean writeData(Object aBuffer) {
		
		boolean result = true;
		
		try {
			// Each call writes a complete serialization stream with its own header, so several
			// objects in one file are separate streams.
			fos.write(toBytes(aBuffer));
		} catch (IOException e) {
			
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public Object readData(Object[] aBuffer) {
		// Reads length bytes and deserializes a single object, expecting an Object[]; on an IO or
		// class error the passed array is returned unchanged. The file must be opened for READ
		// first so length and fis are set.
		byte[] data = new byte[length];
		try {
			fis.read(data);			
			aBuffer = (Object[])fromBytes(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return aBuffer;
	}
	
	public String readStringLine() {		
		String line = null;
		try {
			line = buf.readLine();
		} catch (IOException e1) {			
			e1.printStackTrace();
		}	
		return line;
	}
	
	public long seek(long aOffset) {
		
		long offset=0;		
		
		try {
			// Rewinds to the mark set at open, clamps the offset to the last position and skips;
			// the result is the number of characters actually skipped, or 0 if reset fails.
			buf.reset();			
			
			if(aOffset >= length) {
				aOffset = Math.max(length-1, 0);
			}
			
			offset = buf.skip(aOffset);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return offset;
	}
	
	public boolean close() {
		boolean result = true;
		
		try {
			// Only the stream for the recorded operation is closed; osw needs no flush because
			// writes never go through it, and for READ fis is the stream the reader wraps.
			if(operationType == Operation.WRITE) {
				fos.close();
			} else if(operationType == Operation.READ) {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
				
		return result;
	}
	
	//Convert from object to something to put in the file
	public static byte[] toBytes(Object obj) throws IOException {
		
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    ObjectOutputStream oos = new ObjectOutputStream(bos);
	    oos.writeObject(obj);
	    // Closing before toByteArray makes sure all buffered serialization data has reached bos.
	    oos.flush(); 
	    oos.close(); 
	    bos.close();
	    byte[] data = bos.toByteArray();
	    return data;
	}
	
	//Convert from read file bytes to an object
	public static Object fromBytes(byte[] aByteArray) throws IOException, ClassNotFoundException {
		
		ByteArrayInputStream bis = new ByteArrayInputStream(aByteArray);
		ObjectInputStream ois = new ObjectInputStream(bis);
		Object obj = ois.readObject();
		  bis.close();
		  ois.close();
		  return obj;
	}
	
	public long getFileLength() {
		return length;
	}
    
    public static boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
		  // Returns on the first matching suffix; an empty array gives false.
		  for(String aEnd : fileEndings){
			  if(checkItsEnd.endsWith(aEnd))
				  return true;
		  }
		  return false;
	} 
    
    
    public File getFileParent(){
    	return mFile.getParentFile();
    }
    
    public File getFile(){
    	return mFile;
    }
    
    //--------------------------------------------------------------
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until end of stream; neither stream is closed, so the caller
        // owns both.
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
  } 
}
