/*
 * Loads five impact-assessment tables at construction and answers cell lookups by table name, item
 * and column name. Each .dat file goes through loadProperties into a Properties field.
 * adjustColumns then reads its headerShort row to set the column positions, and
 * convertPropsToHashMap turns the table into a map from underscored item name to a list of cells.
 * getLciaData selects a map by file name and a position by column name, and getLciaParameterArray
 * gathers the seven distribution values of one item. The column positions are single fields shared
 * by all five maps.
 */
package zenvirix.model.db;

import zenvirix.model.MainEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

public class LciaData extends EcoDataAccess{
	
	
	//Serialize file name.
	public static final String DATA_ASSESSMENT_EI99_SER= "bgAssessmentEI99.ser"; 
	public static final String DATA_ASSESSMENT_UBP_SER= "bgAssessmentUBP.ser"; 					
	public static final String DATA_ASSESSMENT_GWP_SER= "bgAssessmentGWP.ser"; 					
	public static final String DATA_ASSESSMENT_CED_SER= "bgAssessmentCED.ser"; 					
	public static final String DATA_ASSESSMENT_CO2_SER= "bgAssessmentCO2.ser";

	/**
	 * Column names recognised in the headerShort row and accepted by getLciaData.
	 */
	public static final String DISTTYPE = "Dist-Type";
	public static final String PARAM1 = "Param1";
	public static final String PARAM2 = "Param2";
	public static final String SHIFT = "Shift";
	public static final String ISTRUNCATED = "IsTruncated";
	public static final String TRUNCSTART = "TruncStart";
	public static final String TRUNCEND = "TruncEnd";
	/**
	 * Positions of those columns in a row's cell list. The defaults 0 to 6 hold until a header
	 * names the column at another position.
	 */
	private int COLDISTTYPE = 0;
	private int COLPARAM1 = 1;
	private int COLPARAM2 = 2;
	private int COLSHIFT = 3;
	private int COLISTRUNCATED = 4;
	private int COLTRUNCSTART = 5;
	private int COLTRUNCEND = 6;
	
	private String lciaDataPath = ".";
	private String separator = "\\";
	
	private Properties bgAssessmentEI99Props;
	private Properties bgAssessmentUBPProps;
	private Properties bgAssessmentGWPProps;
	private Properties bgAssessmentCEDProps;
	private Properties bgAssessmentCO2Props;
	
	private HashMap assessmentEI99HashMap;
	private HashMap assessmentUBPHashMap;
	private HashMap assessmentGWPHashMap;
	private HashMap assessmentCEDHashMap;
	private HashMap assessmentCO2HashMap;
	
	/**
	 * initPropsAndHashmap fills each Props field created here with its loaded data.
	 */
	public LciaData(MainEngine mainEngine_in) {
		super(mainEngine_in);
		lciaDataPath = getBackgroundPath();
		separator = getSeparator();

		// Each Properties is created first because initPropsAndHashmap fills the passed object in
		// place. Every call rewrites the shared column positions, so a position is set by the last
		// loaded header that names its column; the CO2 file is loaded last.
		bgAssessmentEI99Props = new Properties();
		assessmentEI99HashMap = initPropsAndHashmap(bgAssessmentEI99Props, "bgAssessmentEI99.dat");
		
		bgAssessmentUBPProps = new Properties();
		assessmentUBPHashMap = initPropsAndHashmap(bgAssessmentUBPProps, "bgAssessmentUBP.dat");

		bgAssessmentGWPProps = new Properties();
		assessmentGWPHashMap = initPropsAndHashmap(bgAssessmentGWPProps, "bgAssessmentGWP.dat");

		bgAssessmentCEDProps = new Properties();
		assessmentCEDHashMap = initPropsAndHashmap(bgAssessmentCEDProps, "bgAssessmentCED.dat");

		bgAssessmentCO2Props = new Properties();
		assessmentCO2HashMap = initPropsAndHashmap(bgAssessmentCO2Props, "bgAssessmentCO2.dat");

	}

	/**
	 * This function initializes the process by
	 * loading properties and converting them to a HashMap.
	 * @param props Filled with the loaded Properties.
	 * @param filename The name of the .dat file (semicolon separated) to be loaded.
	 * @return The initialized HashMap.
	 */
	private HashMap initPropsAndHashmap(Properties props, String filename){
		String info = "Assessment Data from file: " + filename;
		// putAll copies into the caller's object, which keeps the field filled.
		props.putAll(loadProperties(filename, info));
		adjustColumns(props);
		
		HashMap hMap = convertPropsToHashMap(props);
		return hMap;
	}


	/**
	 * Updates the column indices from the header of the EI99 assessment properties.
	 */
	protected void adjustColumns(){
		// The no-argument form only looks at the EI99 table.
		adjustColumns(bgAssessmentEI99Props);
	}
	/**
	 * Scans the ';'-separated headerShort value and records the zero-based position of each known
	 * column name; unknown names still advance the count. Example: the header
	 * Unit;Dist-Type;Param1 sets COLDISTTYPE to 1 and COLPARAM1 to 2. The props must contain
	 * headerShort, otherwise the tokenizer is given null and throws a NullPointerException.
	 */
	protected void adjustColumns(Properties props){
		String s= (String) props.get("headerShort");
		StringTokenizer st = new StringTokenizer(s,";");
		int i=0;
		while(st.hasMoreTokens()){
			String token= st.nextToken();
			if(token.equals(DISTTYPE)){
				COLDISTTYPE= i;
			}else
			if(token.equals(PARAM1)){
				COLPARAM1=i;
			}else
			if(token.equals(PARAM2)){
				COLPARAM2=i;
			}else
			if(token.equals(SHIFT)){
				COLSHIFT=i;
			}else
			if(token.equals(ISTRUNCATED)){
				COLISTRUNCATED=i;
			}else
			if(token.equals(TRUNCSTART)){
				COLTRUNCSTART=i;
			}else
			if(token.equals(TRUNCEND)){
				COLTRUNCEND=i;
			}
			i++;
		}
	}
	
	/**
	 * Returns [distType, param1, param2, shift, isTruncated, truncStart, truncEnd] for one item.
	 * Any lookup or cast failure is logged and rethrown as EcoDataAccessException, so a caller
	 * never gets a partly filled list.
	 */
	public ArrayList getLciaParameterArray(String configFilename, String item) throws Exception{
		item = addUnderscoresInString(item);
		String distType = "";
		Double distParam1 = new Double(0.0);
		Double distParam2 = new Double(0.0);
		Double distShift = new Double(0.0);
		Boolean isTruncated = new Boolean(false);
		Double truncStart = new Double(0.0);
		Double truncEnd = new Double(0.0);
		
		try{
			distType = getLciaData(configFilename, item, DISTTYPE).toString();
			distParam1 = (Double) getLciaData(configFilename, item, PARAM1);
			distParam2 = (Double) getLciaData(configFilename, item, PARAM2);
			distShift = (Double) getLciaData(configFilename, item, SHIFT);
			// Boolean parsing ignores case, and only the text true yields true. Any other cell,
			// including a NaN from a blank cell, gives false.
			isTruncated = new Boolean(getLciaData(configFilename, item, ISTRUNCATED).toString());
			Object truncStartObject = getLciaData(configFilename, item, TRUNCSTART);
			Object truncEndObject = getLciaData(configFilename, item, TRUNCEND);
			// Infinite bounds are written as the strings negInf and posInf, which
			// convertPropsToHashMap leaves as Strings. Any other non-numeric cell fails the Double
			// cast.
			if(truncStartObject.toString().equals("negInf")){
				truncStart = new Double(Double.NEGATIVE_INFINITY);
			}else{
				truncStart = (Double)truncStartObject;
			}
			if(truncEndObject.toString().equals("posInf")){
				truncEnd = new Double(Double.POSITIVE_INFINITY);
			}else{
				truncEnd = (Double) truncEndObject;
			}
		}catch(Exception ex){
			System.err.println("\nA value that should be loaded from\nan assessment data file does not suit the appropriate properties.\nCheck if the input file for assessment data is correctly structured."
					+ "\n@" + this.getClass() + ".getLciaParameterArray()\n");
			System.err.println("String that causes the error= " + item);
			System.err.println("\n" + ex);
			throw new EcoDataAccessException();
		}
		ArrayList paramterArray = new ArrayList();
		paramterArray.add(distType);
		paramterArray.add(distParam1);
		paramterArray.add(distParam2);
		paramterArray.add(distShift);
		paramterArray.add(isTruncated);
		paramterArray.add(truncStart);
		paramterArray.add(truncEnd);
		return paramterArray;
	}
	
	/**
	 * This function looks up a value of the loaded assessment data.
	 * @param configFilename The name of the .dat file the data was loaded from.
	 * @param item The item whose row is looked up.
	 * @param column The name of the column.
	 * @return An Object that is either a String or a Double.
	 * @throws Exception
	 */
	public Object getLciaData(String configFilename, 
								String item, String column) throws Exception{
		item = addUnderscoresInString(item);
		int columnNumber = -1;
		// An unrecognised file name leaves this empty map, so the lookup below finds no row and
		// ends in EcoDataAccessException.
		HashMap hMap = new HashMap();

		if (configFilename.equals("bgAssessmentEI99.dat")){
			hMap = assessmentEI99HashMap;
		}else if(configFilename.equals("bgAssessmentUBP.dat")){
			hMap = assessmentUBPHashMap;
		}else if(configFilename.equals("bgAssessmentGWP.dat")){
			hMap = assessmentGWPHashMap;
		}else if(configFilename.equals("bgAssessmentCED.dat")){
			hMap = assessmentCEDHashMap;
		}else if(configFilename.equals("bgAssessmentCO2.dat")){
			hMap = assessmentCO2HashMap;
		}
		
		if (column.equals(DISTTYPE)){
			columnNumber = COLDISTTYPE;
		}else if (column.equals(PARAM1)){
			columnNumber = COLPARAM1;
		}else if (column.equals(PARAM2)){
			columnNumber = COLPARAM2;
		}else if(column.equals(SHIFT)){
			columnNumber = COLSHIFT;
		}else if(column.equals(ISTRUNCATED)){
			columnNumber = COLISTRUNCATED;
		}else if(column.equals(TRUNCSTART)){
			columnNumber = COLTRUNCSTART;
		}else if(column.equals(TRUNCEND)){
			columnNumber = COLTRUNCEND;
		}
		// An unknown column name is rejected with a plain Exception before any table is touched.
		if (columnNumber == -1){
			throw new Exception("Could not match the column name.");
		}
		
		Object object = new Object();
		try{
			// A missing item yields null and a short row throws an IndexOutOfBoundsException. Both
			// are caught and reported as EcoDataAccessException.
			object = ((ArrayList) hMap.get(item)).get(columnNumber);
		}catch(Exception ex){
			System.err.println("\nThe value that should be casted to a\nType double does not suit the appropriate properties.\nCheck if the input file for assessment data containes\nonly the correct types of data."
					+ "\n@" + this.getClass() + ":.getLciaData()");
			System.err.println("String that causes the error= " + item);
			System.err.println(ex);
			throw new EcoDataAccessException();
		}
		return object;

	}
	
	/**
	 * Pairs each of the five .dat names with the snapshot name that loadProperties writes and
	 * reads. The results match the DATA_ASSESSMENT_*_SER constants.
	 */
	public String getSerializationFileName(String datFilename){
		String serializationFileName = "";
		if (datFilename.equals("bgAssessmentEI99.dat")){
			serializationFileName = "bgAssessmentEI99.ser";
		}else if(datFilename.equals("bgAssessmentUBP.dat")){
			serializationFileName = "bgAssessmentUBP.ser";
		}else if(datFilename.equals("bgAssessmentGWP.dat")){
			serializationFileName = "bgAssessmentGWP.ser";
		}else if(datFilename.equals("bgAssessmentCED.dat")){
			serializationFileName = "bgAssessmentCED.ser";
		}else if(datFilename.equals("bgAssessmentCO2.dat")){
			serializationFileName = "bgAssessmentCO2.ser";
		}
		return serializationFileName;
	}
	
}
