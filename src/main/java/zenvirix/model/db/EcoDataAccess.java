/*
 * Base for data loaders that read a semicolon-separated properties file from the working
 * directory, keep a serialized copy of it and fall back to that copy when the file is absent.
 * loadProperties builds a file URI from user.dir, loads the properties, then writes a timestamped
 * snapshot named by the subclass's getSerializationFileName. convertPropsToHashMap then turns each
 * entry into a list of Double or String cells. Subclasses supply the snapshot naming and the
 * column adjustment.
 */
package zenvirix.model.db;

import zenvirix.model.MainEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

//This abstract class hierarchy allows to serialize files if the original files could not be found.
//NOTE: Every time the application runs it creates new serialized files of the ini files, but alternatively
//you could serialize only once and than commit and build the application.
public abstract class EcoDataAccess {
	
	protected abstract String getSerializationFileName(String datFilename);
	protected abstract void adjustColumns();
	
	protected MainEngine mainEngine;
	
	public EcoDataAccess(MainEngine mainEngine_in) {
		mainEngine = mainEngine_in;
	}
	
	
	/**
	 * Returns the first entry of java.class.path when it is split on ';'. A class path without ';'
	 * is returned whole.
	 */
	protected String getBackgroundPath(){
		String backgroundPath = "";
		Properties propsTmp = System.getProperties ();
		String javaClassPath = (String) propsTmp.get("java.class.path");
		StringTokenizer st = new StringTokenizer(javaClassPath, ";");
		javaClassPath = st.nextToken();
		backgroundPath = javaClassPath;	
		return backgroundPath;		
	}
	
	/**
	 * Turns user.dir into a slash-separated path with a trailing slash and encoded spaces, for use
	 * in a file URI. Example: C:\My Data\app gives C:/My%20Data/app/, while a directory without a
	 * backslash only gets the trailing slash appended.
	 */
	protected String getURIPathFromUserDir(){
		String userDir = System.getProperty("user.dir");
		System.out.println("user.dir= " + userDir);
		String uriPath = "";
		String windowsSeparator = "\\";
		String crossPlatformSeparator = "/";
		String spaceCharacter = " ";
		String spaceCharacterReplacement = "%20";
		int occurrenceOfWindowsSeparator = userDir.indexOf(windowsSeparator);
		System.out.println("occurrence of windows separator= " + occurrenceOfWindowsSeparator);
		if (occurrenceOfWindowsSeparator != -1){ //replace separator "\" by "/"
			// StringTokenizer drops empty tokens, so doubled backslashes collapse into a single
			// slash.
			StringTokenizer st = new StringTokenizer(userDir, windowsSeparator);
			while (st.hasMoreTokens()){
				uriPath += st.nextToken() + crossPlatformSeparator;
			}
		}
		else{
			uriPath = userDir + crossPlatformSeparator;
		}
		int occurrenceOfSpaceCharacter = uriPath.indexOf(spaceCharacter);
		System.out.println("occurrence of space character= " + occurrenceOfSpaceCharacter);
		if (occurrenceOfSpaceCharacter != -1){ //replace space character by "%20"
			// replaceAll takes a regex, but a single space matches itself literally.
			uriPath = uriPath.replaceAll(spaceCharacter, spaceCharacterReplacement);
		}
		System.out.println("uriPath= " + uriPath);
		return uriPath;		
	}

	
	protected String getSeparator(){
		Properties propsTmp = System.getProperties ();
		String sep = (String) propsTmp.get("file.separator");
		return sep;
	}

	
	/**
	 * Builds path/../filename, which is the file's location one directory above path.
	 */
	protected String getBackgroundPathForFile(String filename, String path, String separator){
		String pathForFile = path + separator + ".." + separator + filename;
		return pathForFile;
	}
	
	
	/**
	 * Never throws. Every failure is logged and the Properties gathered so far are returned, which
	 * are empty when neither the .dat file nor its serialized copy could be read.
	 */
	protected Properties loadProperties(String filename, String comment){
		Properties props = new Properties();
		props.clear();  
		String uriPath = getURIPathFromUserDir();

		//3 slashes like it should be used for uri's like file:///c:/test.html
		String fileSeparator = "/";
		String tripleFileSeparator = fileSeparator + fileSeparator + fileSeparator;
		String path = "file:" + tripleFileSeparator + uriPath + filename;

		try {
			URI dataURI = new URI(path);
			System.out.println("dataURI= " + dataURI);	
			try (FileInputStream propInFile = new FileInputStream( new File(dataURI))) {
				props.load(propInFile);
			}
			System.out.println(comment + " loaded from:");
			System.out.println(dataURI);
			
			System.out.println("Serializing properties file.");
			// Runs only after a successful load, so the snapshot holds the contents just read. If
			// the write fails, control lands in the final catch, yet the loaded props are still
			// returned.
			serializeEcoData(getSerializationFileName(filename), props);
		}
		catch (FileNotFoundException e){
			try{
				System.out.println("Using serialized properties file.");
				// If deserialization throws, props stays empty rather than keeping partial
				// entries.
				props.clear();  
				props = (Properties) deserializeEcoData(getSerializationFileName(filename));
			}
			catch(Exception ex3){
				System.err.println("Can’t find " + path);
			}
		}
		catch (IOException e){ 
			System.err.println("I/O failed.");
		}
		catch (URISyntaxException e){
			System.err.println("Can’t parse URI " + path);
		}
		catch (Exception ex1) { 
			System.err.println("Can’t serialize background file " + getSerializationFileName(filename));
		}
		
		return props;
	}
	
	
	/**
	 * Maps each key to an ArrayList of its ';'-separated cells. Each trimmed cell becomes a Double
	 * when it parses, NaN when it is blank, and otherwise stays a String. Example: "Normal; 1.5 ;
	 * ;posInf" gives ["Normal", 1.5, NaN, "posInf"]. StringTokenizer skips empty fields between
	 * adjacent semicolons, so such fields take no position in the list.
	 */
	protected HashMap convertPropsToHashMap(Properties props){
		Iterator keyIterator = props.keySet().iterator();
		HashMap propMap = new HashMap();
		while(keyIterator.hasNext()){
			ArrayList propVector = new ArrayList();
			String key = (String) keyIterator.next();

			String value = (String) props.get(key);

			StringTokenizer t = new StringTokenizer(value, ";");
			while(t.hasMoreElements()){
				String s = t.nextToken().trim();
				try{
					double doubleValue = Double.NaN;
					if (!s.equals("")){
						doubleValue = Double.parseDouble(s);
					}
						// Blank cells reach this line too and keep the NaN placeholder, so the
						// columns after them stay in place.
						propVector.add(new Double(doubleValue));
				}
				catch(Exception ex){
					propVector.add(s);					
				}
			}
			propMap.put(key, propVector);
		}
		return propMap;
	}
	
	protected String removeUnderscoresInString(String stringWithUnderscores){
		String stringWithoutUnderscores = stringWithUnderscores.replaceAll("_", " ");
		return stringWithoutUnderscores;
	}
	
	/**
	 * Item names are stored with underscores in place of spaces, and lookups convert callers'
	 * names this way before using them as keys.
	 */
	protected String addUnderscoresInString(String stringWithoutUnderscores){
		String stringWithUnderscores = stringWithoutUnderscores.replaceAll(" ", "_");
		return stringWithUnderscores;
	}
	
	/**
	 * Writes a Date followed by the object, and deserializeEcoData reads them back in that order.
	 * The file name is resolved against the working directory. Any IOException is logged and
	 * replaced by a bare Exception.
	 */
	private void serializeEcoData(String filename, Object objectToSerialize) throws Exception {
		try (FileOutputStream file = new FileOutputStream(filename);
				ObjectOutputStream o = new ObjectOutputStream( file )) {
			o.writeObject( new Date() );
			o.writeObject( objectToSerialize );
		}
		catch( IOException e ) { 
			System.err.println("@" + getClass() + ":");
			System.err.println("Could not serialize EcoData!");
			System.err.println(e);
			throw new Exception();
		}
	}
	
	private Object deserializeEcoData( String filename ) throws Exception {
		Object loadedData = null;
		try (FileInputStream file = new FileInputStream(filename);
				ObjectInputStream o = new ObjectInputStream(file)) {
			// The timestamp must be read first to reach the payload; it is only logged.
			Date date = (Date) o.readObject();
			loadedData = o.readObject();
			System.out.println("EcoDataAccess, File saved on: " + date );
			return loadedData;
		}
		catch (IOException e) { 
			System.err.println(e); 
			throw new Exception();
		}
		catch (ClassNotFoundException e) { 
			System.err.println(e); 
			throw new Exception();
		}
	}
	
	public MainEngine getMainEngine(){
		return mainEngine;
	}
	
}
