/*
 * Reads a comma-separated log file from the log folder on external storage, one line at a time,
 * through a BrarovikFile. parseHeader should run first: it counts the header's columns into
 * subtypesCount, which then sizes the element array of every Point built later. readNextPoint and
 * readLastLine turn lines into Points carrying their character offset, tracked in position, which
 * counts one character per line ending.
 */
package lib.brarovik.utils.file;

import android.os.Environment;

import lib.brarovik.utils.config.D;

public class Parser {
	
	public Parser() {
		super();
	}
	
	public class Point {
		/**
		 * Sized from subtypesCount when the Point is built; index 0 stays unused because the name
		 * takes the first column.
		 */
		public double element[] =  new double[subtypesCount];
		public String name;
		public long position;
		
		public Point() {
			for(double d : element) {
			}
		}
	}
	
	int subtypesCount = 13; // Number of columns in each line: the name and up to 12 values
	int linesCount = 0;
	public long position = 0; // Position of read operation (next)
	/**
	 * Built once per Parser, so changing D.logFolderPath later does not move an existing parser.
	 */
	String FOLDERPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + D.logFolderPath;
	
	public long lastLinePosition = 0;
	
	@Override
	protected void finalize() throws Throwable{
		file = null;		
	}
	
	private BrarovikFile file = new BrarovikFile();
	
	String fileString = ""; 
	
	public boolean openCsvFile(String aFilePath) {
		return file.open(FOLDERPATH, aFilePath, BrarovikFile.Operation.READ);	
	}
	
	public void closeCsvFile() {
		file.close();
	}
	
	private String readCsvLine() {
		return file != null ? file.readStringLine() : "";
	}
	
	public long seek(long aOffset) {
		position = file.seek(aOffset);
		return position;
	}
	
	public String[] parseHeader() {
		// Fields are counted as commas plus one, since lastIndexOf is always below the length:
		// header a,b,c gives a count of 3 and returns a, b and c, while a line without commas
		// comes back as one field.
		subtypesCount = 0;
		String str = readCsvLine();
		if(str == null) {
			return new String[0];
		}
		int i = 0, j = 0;
		 //Find the count of subtypes/parameters/contents of each line
		i = str.indexOf(',');
		while(i != -1) {
			i++;
			j = str.indexOf(',',i);			
			subtypesCount++;
			i = j;
		} 
		
		if(str.lastIndexOf(',') < str.length()) {
			subtypesCount++;	
		}
		
		i = 0; j = 0;
		String[] subtypes = new String[subtypesCount];
		int c = 0;		
		while(c < subtypesCount-1) {
			j = str.indexOf(',',i);			
			subtypes[c] = str.substring(i,j);
			i = j+1;
			c++;
		}
		
		i = str.lastIndexOf(',')+1;
		subtypes[c] = str.substring(i);				
		
		// position advances by the line plus one character for its terminator.
		position += str.length()+1;
		return subtypes;
	}
	
	public Point readNextPoint() {
		// Returns null at end of file; otherwise p.position holds the line's start offset before
		// position moves past it.
		Point p = null;
		
		String str = readCsvLine();
		
		if(str == null) {			
		} else {
			p = parseLine(str);
			p.position = position;
			position += str.length()+1;
		}
		
		return p;
	}
	
	public String readNextLine() {		
		return readCsvLine();		
	}
	
	public Point readLastLine() {
		String previous = null;
		String str = null;
		Point p = new Point();
		// Starts about 500 characters before the end, reads forward keeping the last line and its
		// offset, and afterwards rewinds to the start with seek(0).
		lastLinePosition = Math.max(0, file.getFileLength() - 1 - (50*10));
		position = seek(lastLinePosition);
		
		while(true) {
			str = readCsvLine();
			if(str == null) {				
				break;
			} else {
				previous = str;				
				lastLinePosition = position;			
				position += str.length()+1;
			}			
		}
		
		// An empty file has no last line, as readNextPoint gives null at the end.
		if(previous == null) {
			return null;
		}
		p = parseLine(previous);
		p.position = lastLinePosition;
		
		seek(0);
		
		return p;
	}
	
	/**
	 * Parse the line read.
	 * @param aline
	 * @return {@link Point}
	 */
	private Point parseLine(String aline) {
		Point p = new Point();
		int i = 0, j = 0;
		int contentNumber = 0;
		
		// For each line, read the contents one by one
		while((j = aline.indexOf(',',i)) != -1) {
			
			switch(contentNumber) {
			case 0:
				p.name = aline.substring(i,j);
				break;
			case 1:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 2:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 3:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 4:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 5:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 6:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 7:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 8:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 9:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 10:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 11:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			case 12:
				p.element[contentNumber] = Double.parseDouble(aline.substring(i,j));
				break;
			}
			
			i = j+1;
			contentNumber++;
		}
		
		// Last content has no comma at the end
		if(aline.lastIndexOf(',') < aline.length()-1) {
			p.element[contentNumber] = Double.parseDouble(aline.substring(i));
		}
		
		return p;
	}
	

	public boolean parseNN(){		
		return true;
	}
}
