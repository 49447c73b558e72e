package zenvirix.model.db;

import zenvirix.model.MainEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Provides default probability distribution data (distribution type,
 * parameters, shift and truncation) per item, read from the file
 * 'bgDefault.dat'. These defaults are used when a distribution pattern
 * or a set of distribution parameters for a solvent is not available.
 */
public class DefaultData extends EcoDataAccess {


    /**
     * Returned by getSerializationFileName whatever file name is passed.
     */
    public static final String DATA_DEFAULT_SER    = "bgDefault.ser";
    /**
     * Column header for column (virtual) 'Dist-Type'.
     * This constant is a column description.
     */
    public static final String DISTTYPE      = "Dist-Type";

    /**
     * Column header for column (virtual) 'Param1'.
     * This constant is a column description.
     */
    public static final String PARAM1        = "Param1";

    /**
     * Column header for column (virtual) 'Param2'.
     * This constant is a column description.
     */
    public static final String PARAM2        = "Param2";

    /**
     * Column header for column (virtual) 'Shift'.
     * This constant is a column description.
     */
    public static final String SHIFT         = "Shift";

    /**
     * Column header for column (virtual) 'IsTruncated'.
     * This constant is a column description.
     */
    public static final String ISTRUNCATED   = "IsTruncated";

    /**
     * Column header for column (virtual) 'TruncStart'.
     * This constant is a column description.
     */
    public static final String TRUNCSTART    = "TruncStart";

    /**
     * Column header for column (virtual) 'TruncEnd'.
     * This constant is a column description.
     */
    public static final String TRUNCEND      = "TruncEnd";



    /**
     * This constant will be set on execution to the dist-type column.
     * For code-readability reasons each column in the Properties-File
     * has its name denominated by the String-constant and each column
     * number has the same name (prepended with COL).
     */
    private int COLDISTTYPE    = 0;

    /**
     * This constant will be set on execution to the Param1 column.
     */
    private int COLPARAM1      = 1;

    /**
     * This constant will be set on execution to the Param2 column.
     */
    private int COLPARAM2      = 2;

    /**
     * This constant will be set on execution to the shift column.
     */
    private int COLSHIFT       = 3;

    /**
     * This constant will be set on execution to the IsTruncated column.
     */
    private int COLISTRUNCATED = 4;
    /**
     * This constant will be set on execution to the TruncStart column.
     */
    private int COLTRUNCSTART  = 5;
    /**
     * This constant will be set on execution to the TruncEnd column.
     */
    private int COLTRUNCEND    = 6;

    //TODO set this local adjustable
    private String defaultDatPath   = ".";
    //TODO set this local adjustable
    private String separator        = "\\";

    private Properties bgDefaultProps;
    private HashMap defaultHashMap;

    public DefaultData(MainEngine mainEngine) {

        super(mainEngine);
        //TODO set these local
        this.defaultDatPath = getBackgroundPath();
        this.separator = this.getSeparator();

        this.bgDefaultProps = new Properties();

        // The columns are adjusted inside initPropsAndHashmap, so the column numbers are set
        // before any getDefaultData call.
        defaultHashMap   = this.initPropsAndHashmap(bgDefaultProps,"bgDefault.dat");

    }

    /**
     * Loads the properties from the given file, adjusts the column numbers
     * and converts the properties into a HashMap.
     *
     * @param props
     * @param filename
     * @return the HashMap made from the loaded properties.
     */
    private HashMap initPropsAndHashmap(Properties props, String filename) {

        String info = "Default Data from file: "+filename;
        // Loading must come first, because adjustColumns reads 'headerShort' from the loaded
        // properties and throws a NullPointerException if it is absent.
        props.putAll(this.loadProperties(filename,info));
        this.adjustColumns(props);

        HashMap hMap = this.convertPropsToHashMap(props);
        return hMap;

    }// end initPropsAndHashmap


    protected void adjustColumns() {
        this.adjustColumns(bgDefaultProps);
    }

    /**
     * Adjusts the column numbers according to the 'headerShort' property.
     *
     * @param props
     */
    protected void adjustColumns(Properties props) {

        // Same header rules as the background data: tokens are split on ';', empty tokens are
        // skipped, and every token advances the column number, unknown names included. A repeated
        // name keeps its last position. Example:
        // "Dist-Type;Param1;Param2;Shift;IsTruncated;TruncStart;TruncEnd" leaves the numbers 0..6
        // unchanged.
        String s = (String) props.get("headerShort");
        StringTokenizer st = new StringTokenizer(s, ";");
        String token;
        int i = 0;

        while (st.hasMoreTokens()) {

            token = st.nextToken();
            if (token.equals(DISTTYPE)){
                COLDISTTYPE = i;
            }
            else if (token.equals(PARAM1)){
                COLPARAM1   = i;
            }
            else if (token.equals(PARAM2)){
                COLPARAM2   = i;
            }
            else if (token.equals(SHIFT)){
                COLSHIFT    = i;
            }
            else if (token.equals(ISTRUNCATED)){
                COLISTRUNCATED = i;
            }
            else if (token.equals(TRUNCSTART)){
                COLTRUNCSTART = i;
            }
            else if (token.equals(TRUNCEND)){
                COLTRUNCEND   = i;
            }

            i++;
        }
    } // adjust columns



    /**
     * Note for the return type: The ModelData wil be processed in the
     * next step in order to be properly suitable for the OCDATASETS Table.
     *
     * @param configFilename
     * @param item
     * @return an array that is suitable for the ModelData Table.
     * @throws Exception
     */
    public ArrayList getDefaultParameterArray(String configFilename, String item) throws Exception {

        item = this.addUnderscoresInString(item);

        String distType          = "";
        Double distParam1        = new Double(0);
        Double distParam2        = new Double(0);
        Double distShift         = new Double(0);
        Boolean isTruncated      = new Boolean(false);
        Double truncStart        = new Double(0);
        Double truncEnd          = new Double(0);

        try {
            // Any failure in these reads discards the values read so far and ends in
            // EcoDataAccessException.
            distType =getDefaultData(configFilename,item,DISTTYPE).toString();
            // Param1, Param2 and Shift must be stored as Double; any other cell type fails the
            // cast.
            distParam1 = (Double)getDefaultData(configFilename,item,PARAM1);
            distParam2 = (Double)getDefaultData(configFilename,item,PARAM2);
            distShift = (Double)getDefaultData(configFilename,item,SHIFT);

            // Boolean(String) is true only for "true" in any letter case. Any other text, such as
            // "yes" or "1", gives false.
            isTruncated = new Boolean((getDefaultData(configFilename,item,ISTRUNCATED)).toString());

            Object truncStartObject = getDefaultData(configFilename,item,TRUNCSTART);
            Object truncEndObject = getDefaultData(configFilename,item,TRUNCEND);
            // Only the exact, case-sensitive text "negInf" in TruncStart and "posInf" in TruncEnd
            // mean an infinite bound. Any other cell must be a Double, or the cast fails.
            if (truncStartObject.toString().equals("negInf")) {
                truncStart = new Double(Double.NEGATIVE_INFINITY);
            }
            else {
                truncStart = (Double)truncStartObject;
            }

            if (truncEndObject.toString().equals("posInf")) {
                truncEnd = new Double(Double.POSITIVE_INFINITY);
            }
            else {
                truncEnd = (Double)truncEndObject;
            }
        }
        catch (Exception ex) {
             System.err.println ("\n" +
                                "A value that should be loaded from\n" +
                                "the default data file does not suit the appropriate properties.\n" +
                                "Check if the input file for default data is correctly structured.\n" +
                                "@"+ this.getClass() + ".getDefaultParameterArray()\n");
             System.err.println("String that causes the error= "+item);
             System.err.println("\n" +ex);
             throw new EcoDataAccessException();
        }

        // The element order is fixed (type, Param1, Param2, Shift, IsTruncated, TruncStart,
        // TruncEnd), and consumers read it by position.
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
     * @param configFilename
     * @param item
     * @param column
     * @return the value of the given column for the item.
     * @throws Exception
     */
    public Object getDefaultData(String configFilename, String item, String column) throws Exception {


        // configFilename plays no part in the lookup; every call reads the one map loaded in the
        // constructor.
        item = this.addUnderscoresInString(item);
        //methods works accordingly to the value of col.
        int columnNumber = -1;
        HashMap hMap = defaultHashMap;

        if (column.equals(DISTTYPE)){
            columnNumber = COLDISTTYPE;
        }
        else if (column.equals(PARAM1)){
            columnNumber = COLPARAM1;
        }
        else if (column.equals(PARAM2)){
            columnNumber = COLPARAM2;
        }
        else if (column.equals(SHIFT)){
            columnNumber = COLSHIFT;
        }
        else if (column.equals(ISTRUNCATED)){
            columnNumber = COLISTRUNCATED;
        }
        else if (column.equals(TRUNCSTART)){
            columnNumber = COLTRUNCSTART;
        }
        else if (column.equals(TRUNCEND)){
            columnNumber = COLTRUNCEND;
        }

        //if the column is found the data will be accessed
        if (columnNumber == -1)
            throw new Exception("Could not match the column name.");

        //TODO fix difficult to read construct
        Object object = new Object();
        try {
            // Returns the raw cell without conversion. An unknown item (null row) or a column
            // beyond the row end is caught here and rethrown as EcoDataAccessException.
            object = ((ArrayList)hMap.get(item)).get(columnNumber);
        }
        catch (Exception ex) {
           System.err.println ("\n" +
                               "The value that should be casted to a\n" +
                               "Type double does not suit the appropriate properties.\n" +
                               "Check if the input file for default data containes\n" +
                               "only the correct types of data.\n" +
                               "@"+ this.getClass() +":.getDefaultData()");
           System.err.println("String that causes the error= "+item);
           System.err.println(ex);
           throw new EcoDataAccessException();
        }

        return object;
    }


    /**
     * @return Returns the defaultHashMap.
     */
    public HashMap getDefaultHashMap() {
        // Returns the internal map, so changes by a caller affect all later lookups.
        return defaultHashMap;
    }
    
    /**
     * @return Returns the bgDefaultProps.
     */
    public Properties getBgDefaultProps() {
        return bgDefaultProps;
    }
    
    /* (non-Javadoc)
     * @see zenvirix.model.db.EcoDataAccess#getSerializationFileName(java.lang.String)
     */
    public String getSerializationFileName(String datFilename) {
        return DATA_DEFAULT_SER;
    }
}
