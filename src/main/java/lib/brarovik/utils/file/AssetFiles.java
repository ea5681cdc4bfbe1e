/*
 * Reads and writes a one-line text file in a given folder, optionally passing the text through
 * SimpleCrypto with a fixed key, and keeps one lazily created shared instance plus a static
 * AssetManager. readLine creates the file with the value 0 when it is missing, so a first read
 * yields that default rather than nothing.
 */
package lib.brarovik.utils.file;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class AssetFiles {

	/**
	 * Creates AssetFiles if not created and returns.
	 * @return AssetFiles
	 */
	public static AssetFiles getAssetFiles(){
		if(assetFiles==null){
			 assetFiles = new AssetFiles();
		} 
		return assetFiles;
	}
	
	 /**
     * Sets the current AssetManager.
     */
	public void setAssetManager(AssetManager mngr) {
		assetManager=mngr;
	}
	
	
	
	//-------------------------------- Header ----------------------------------------------------------

	private static AssetFiles assetFiles = null;
	private static AssetManager assetManager;
    
    public void writeLine(String appFilePath , String fileName, boolean encrypt, String Line) {
    	File f=new File(appFilePath, fileName);
        
        
        OutputStreamWriter out;
        
    	try {
			// Opening with append false replaces the whole file, so only the latest line survives;
			// any exception, including one from encryption, is swallowed without a trace.
			FileOutputStream os = new FileOutputStream(f,false);
			
			out = new OutputStreamWriter(os);
			
			out.write(encrypt ?
                    SimpleCrypto.encrypt("CRYPTO_KEY_PLACEHOLDER", Line) : Line);

        	out.close();
		} catch(Exception e) { } 
    }
    
    public String readLine(String appFilePath , String fileName, boolean encrypt) {
    	File f=new File(appFilePath, fileName);
        
        BufferedReader br = null;
        String line = null;
        
        if(!f.exists()){
        	writeLine(appFilePath, fileName , encrypt, "0");
        } 
         
        // Only the first line is read; on any failure null is returned, and an encrypted file is
        // decrypted with the same key writeLine used.
        try {
            br = new BufferedReader(new FileReader(f));
            line = br.readLine();
            br.close();
            
            if(encrypt)
            	line = SimpleCrypto.decrypt("CRYPTO_KEY_PLACEHOLDER", line);
    	} catch (IOException e) { } 
        catch (Exception e) { } 
    	
    	return line;
    }
    
	
}
