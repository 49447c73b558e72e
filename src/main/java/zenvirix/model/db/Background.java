package zenvirix.model.db;

import zenvirix.model.MainEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class is responsible for accessing the background data of the
 * organic solvents. It provides access to a property-file and creates a
 * hash-map for data access by the model-engine.<br><br>
 * The background properties are stored in a file. Each property is
 * identified by a unique substance name. The structure of each property
 * adheres to a scheme whose column names are defined in this class; the
 * actual column order is read from the 'headerShort' property.<br>
 * By using the getBackgroundXXXValue methods the data access and casting
 * is done in one step.
 * This class is used for organic solvent data.
 */
public class Background
    extends EcoDataAccess {

    /**
     * Name of the serialization file for the organic solvents data.
     */
    public static final String DATA_BACKGROUND_SER  = "bgOrganicSolvents.ser";

    /**
     * The name of the category for organic solvents.
     */
    public static final String organicSolventsCat = "Organic Solvents";

    /*
     * The following String constants amount to 'virtual columns' of the data.
     * The actual columns of the file can be arranged in an arbitrary way.
     */

    /**
     * The name for the description-column.
     */
    public static final String EXACTNAME = "Exact-Name";

    /**
     * The name for the CAS number column.
     */
    public static final String CASNO     = "CAS-No.";

    /**
     * The name for the data-reference column.
     */
    public static final String DATASOURCE= "Data-Source";

    /**
     * The name of the column that contains the C-fraction.
     */
    public static final String CFRAC     = "C-Fraction";

    /**
     * The name of the column that contains the H-fraction.
     */
    public static final String HFRAC     = "H-Fraction";

    /**
     * The name of the column that contains the O (oxygen)-fraction.
     */
    public static final String OFRAC     = "O-Fraction";

    /**
     * The name of the column that contains the N-fraction.
     */
    public static final String NFRAC     = "N-Fraction";

    /**
     * The name of the column that contains the Na-fraction (sodium).
     */
    public static final String NAFRAC    = "Na-Fraction";

    /**
     * The name of the column that contains the Cl-fraction (chlorine).
     */
    public static final String CLFRAC    = "Cl-Fraction";

    /**
     * The name of the column that contains the density.
     */
    public static final String DENSITY   = "Density";

    /**
     * The name of the column that contains the molar mass.
     */
    public static final String MOLARMASS = "MolarMass";

    /**
     * The name of the column that contains the vaporisation heat Hvap.
     */
    public static final String HVAP      = "Hvap";

    /**
     * This constant will be set on execution to the column number
     * that contains the exact name of the substance.
     */
    private int COLEXACTNAME = 0;

    /**
     * This constant will be set on execution to the column number
     * that contains the CAS number.
     */
    private int COLCASNO     = 1;

    /**
     * This constant will be set on execution to the column number
     * that contains the source of the data.
     */
    private int COLDATASOURCE= 2;

    /**
     * This constant will be set on execution to the column number
     * that contains the fraction of C that is in the molar mass
     * of the solvent.
     */
    private int COLCFRAC     = 3;

    /**
     * This constant will be set on execution to the column number
     * that contains the fraction of H that is in the molar mass
     * of the solvent.
     */
    private int COLHFRAC     = 4;

    /**
     * This constant will be set on execution to the column number
     * that contains the fraction of O-element that is in the molar mass
     * of the solvent.
     */
    private int COLOFRAC     = 5;

    /**
     * This constant will be set on execution to the column number
     * that contains the fraction of N-element that is in the molar mass
     * of the solvent.
     */
    private int COLNFRAC     = 6;

    /**
     * This constant will be set on execution to the column number
     * that contains the fraction of Na-element that is in the molar mass
     * of the solvent.
     */
    private int COLNAFRAC    = 7;

    /**
     * This constant will be set on execution to the column number
     * that contains the fraction of Cl-element that is in the molar mass
     * of the solvent.
     */
    private int COLCLFRAC    = 8;

    /**
     * This constant will be set on execution to the column number
     * that contains the density of the solvent.
     */
    private int COLDENSITY   = 9;

    /**
     * This constant will be set on execution to the column number
     * that contains the molar mass of the solvent.
     */
    private int COLMOLARMASS = 10;

    /**
     * This constant will be set on execution to the column number
     * that contains the heat of vaporisation of the solvent.
     */
    private int COLHVAP      = 11;


    //TODO this has to be transformed to a local parameter
    private String backgroundPath = "." ;

    //TODO this has to be transformed to a local parameter
    private String separator = "\\";


    /**
     * Properties file used by this BackgroundData Class.
     */
    private Properties bgOrganicSolventsProps;



    /**
     * HashMap that contains all organic solvents from the file 'bgOrganicSolvents.dat'.
     */
    private HashMap organicSolvents;

    /**
     * The constructor initialises a specialised kind of DaBa, which in this case
     * are the organic solvents.
     * Two access methods are provided:
     * <ul>
     * <li>properties interface meaning a key-value-pair for database access.</li>
     * <li>HashMap interface for programmer efficient access to Background data.</li>
     * </ul>
     *
     * @param mainEngine_in
     */
    public Background(MainEngine mainEngine_in) {
        
        // The base constructor must run first; the background path and separator are then read
        // from it.
        super(mainEngine_in);
        
        this.backgroundPath = this.getBackgroundPath();
        this.separator = this.getSeparator();
        
        this.mainEngine = mainEngine_in;

        this.bgOrganicSolventsProps     = new Properties();

        // make sure that the properties are empty
        this.bgOrganicSolventsProps.clear();

        // The data file must hold a 'headerShort' property, which adjustColumns reads next.
        this.bgOrganicSolventsProps = loadProperties("bgOrganicSolvents.dat",
                                                     "Background, Organic Solvents");

        // Must run after loading and before any value is read. Until then the column numbers are
        // 0..11 and match the file only if its header lists the columns in exactly that order.
        this.adjustColumns();


        // make hashmaps for the different materials in this class
        // this transforms the properties in hashMaps
        this.organicSolvents = this.convertPropsToHashMap(this.bgOrganicSolventsProps);


    } // end constructor


    /**
     * For testing only, prints the columns of the background data to
     * std.out.
     */
    private void printColumns() {
        System.out.println("EXACTNAME= " + EXACTNAME);
        System.out.println("CASNO= " + CASNO);
        System.out.println("DATASOURCE= " + DATASOURCE);
        System.out.println("CFRAC= " + CFRAC);
        System.out.println("HFRAC= " + HFRAC);
        System.out.println("OFRAC= " + OFRAC);
        System.out.println("NFRAC= " + NFRAC);
        System.out.println("NAFRAC= " + NAFRAC);
        System.out.println("CLFRAC= " + CLFRAC);
        System.out.println("DENSITY= " + DENSITY);
        System.out.println("MOLARMASS= " + MOLARMASS);
        System.out.println("HVAP= " + HVAP);

        System.out.println("COLEXACTNAME= " + COLEXACTNAME);
        System.out.println("COLCASNO= " + COLCASNO);
        System.out.println("COLDATASOURCE= " + COLDATASOURCE);
        System.out.println("COLCFRAC= " + COLCFRAC);
        System.out.println("COLHFRAC= " + COLHFRAC);
        System.out.println("COLOFRAC= " + COLOFRAC);
        System.out.println("COLNFRAC= " + COLNFRAC);
        System.out.println("COLNAFRAC= " + COLNAFRAC);
        System.out.println("COLCLFRAC= " + COLCLFRAC);
        System.out.println("COLDENSITY= " + COLDENSITY);
        System.out.println("COLMOLARMASS= " + COLMOLARMASS);
        System.out.println("COLHVAP= " + COLHVAP);
    }

    /**
     * Adjust the column numbers for this class according to the
     * 'headerShort' property, so that the column order of the data file
     * is independent of the code.
     */
    protected void adjustColumns() {
        // A missing 'headerShort' gives null here, and the tokenizer then throws a
        // NullPointerException.
        String s = (String) bgOrganicSolventsProps.get("headerShort");
        // StringTokenizer skips empty tokens, so "A;;B" puts B in column 1, not 2. The header must
        // have exactly one non-empty token per data column.
        StringTokenizer st = new StringTokenizer(s, ";");
        String token;
        // i counts every token, including names this class does not know, so unknown columns still
        // shift the positions of later ones. Example: "Exact-Name;Extra;Density" sets COLDENSITY
        // to 2. A name that appears twice keeps its last position, and names absent from the
        // header keep their initial number.
        int i = 0;

        while (st.hasMoreTokens()) {
            token = st.nextToken();

            if (token.equals(EXACTNAME)) {
                COLEXACTNAME = i;
            }
            else if (token.equals(CASNO)) {
                COLCASNO = i;
            }
            else if (token.equals(DATASOURCE)) {
                COLDATASOURCE = i;
            }
            else if (token.equals(CFRAC)) {
                COLCFRAC = i;
            }
            else if (token.equals(HFRAC)) {
                COLHFRAC = i;
            }
            else if (token.equals(OFRAC)) {
                COLOFRAC = i;
            }
            else if (token.equals(NFRAC)) {
                COLNFRAC = i;
            }
            else if (token.equals(NAFRAC)) {
                COLNAFRAC = i;
            }
            else if (token.equals(CLFRAC)) {
                COLCLFRAC = i;
            }
            else if (token.equals(DENSITY)) {
                COLDENSITY = i;
            }
            else if (token.equals(MOLARMASS)) {
                COLMOLARMASS = i;
            }
            else if (token.equals(HVAP)) {
                COLHVAP = i;
            }

            i++;
        }
    } // adjust columns


    /**
     * Returns the corresponding double value from the column-data
     * of one item of the organic solvents. In case of calling an
     * unmatching data (other than double) an execption is thrown.
     *
     * @param category Category of the item (not used for the lookup).
     * @param item name of the organic solvent.
     * @param column column name inside the file e.g. C-Fraction
     * (for C-fraction) Density (for the density).
     * @return the corresponding data value.
     * @throws Exception thrown if an illegal column is asked for.
     */
    public double getBackgroundDoubleValue(String category,
                                           String item,
                                           String column) throws Exception {

        // Lookups use the item as returned by addUnderscoresInString, so the map keys must be in
        // that form.
        item = this.addUnderscoresInString(item);

        //methods works accordingly to the value of col.
        int columnNumber = -1;
        HashMap hMap = this.organicSolvents;

        // -1 marks an unknown column name and -2 a text column this method refuses. Both throw a
        // plain Exception before the map is touched.
        if ( column.equals(EXACTNAME)) {
            // column out of scope;
            columnNumber = -2;
        }
        else if(column.equals(CASNO)) {
            // column out of scope;
            columnNumber = -2;
        }
        else if(column.equals(DATASOURCE)) {
            // column out of scope;
            columnNumber = -2;
        }
        else if (column.equals(CFRAC)    ) {
            columnNumber = COLCFRAC;
        }
        else if(column.equals(HFRAC)    ) {
            columnNumber = COLHFRAC;
        }
        else if(column.equals(OFRAC)    ) {
            columnNumber = COLOFRAC;
        }
        else if(column.equals(NFRAC)    ) {
            columnNumber = COLNFRAC;
        }
        else if(column.equals(NAFRAC)   ) {
            columnNumber = COLNAFRAC;
        }
        else if(column.equals(CLFRAC)   ) {
            columnNumber = COLCLFRAC;
        }
        else if(column.equals(DENSITY)  ) {
            columnNumber = COLDENSITY;
            }
        else if(column.equals(MOLARMASS)) {
            columnNumber = COLMOLARMASS;
        }
        else if(column.equals(HVAP)) {
            columnNumber = COLHVAP;
        }

        // if the column is found the data will be accessed
        // otherwise an exception is thrown.
        if (columnNumber == -1)
            throw new Exception("Could not match the column name.");

        if (columnNumber == -2)
            throw new Exception("The column data " + column +
                    " can not be accessed by method getBackgroundDoubleValue, try getBackgroundStringValue instead.");

        //TODO fix difficult to read construct
        double d = Double.NaN;
        try {
            // An unknown item makes get return null and throw a NullPointerException. A column
            // number beyond the row throws IndexOutOfBoundsException, and a non-Double cell throws
            // ClassCastException. All three are reported on stderr and rethrown as
            // EcoDataAccessException.
            d = ((Double) ((ArrayList) hMap.get(item)).get(columnNumber)).doubleValue();
        }
        catch (Exception ex) {
             System.err.println ("\n" +
                                 "The value that should be casted to a\n" +
                                 "Type double does not suit the appropriate properties.\n" +
                                 "Check if the input file for background date containes\n" +
                                 "the correct type of data.\n" +
                                 "@"+ this.getClass() +
                                 ":.getBackgroundDoubleValue()");
             System.err.println("String that causes the error= "+item);
             System.err.println(ex);
             throw new EcoDataAccessException();
        }

        // Never NaN here: every path that leaves d unset throws first.
        return d;

    }


    /**
     * Retrieves the string value of the background column e.g. the CAS number.
     * Not to use for value-testing. The String is directly casted to a String.
     *
     * @param category BagroundData.organicSolventsCat
     * @param item The key of the item which is the last part of each
     * category-line.
     * @param column The column that should be accessed.
     * @return a string value from the Exact-Name, CAS-No. or Data-Source
     * column of the appropriate item.
     * @throws Exception
     */
    public String getBackgroundStringValue(String category,
                                           String item,
                                           String column) throws Exception{

        item = this.addUnderscoresInString(item);

        //methods works accordingly to the value of col.
        int columnNumber = -1;
        HashMap hMap = this.organicSolvents;

        // Only Exact-Name, CAS-No. and Data-Source can be read here; every numeric column maps to
        // -2.
        if ( column.equals(EXACTNAME)) {
            columnNumber = COLEXACTNAME;
        }
        else if(column.equals(CASNO)) {
            columnNumber = COLCASNO;
        }
        else if(column.equals(DATASOURCE)) {
            columnNumber = COLDATASOURCE;
        }
        else if (column.equals(CFRAC)    ) {
            // column out of scope
            columnNumber = -2;
        }
        else if(column.equals(HFRAC)    ) {
            // column out of scope
            columnNumber = -2;
        }
        else if(column.equals(OFRAC)    ) {
            // column out of scope
            columnNumber = -2;
        }
        else if(column.equals(NFRAC)    ) {
            // column out of scope
            columnNumber = -2;
        }
        else if(column.equals(NAFRAC)   ) {
            // column out of scope
            columnNumber = -2;
        }
        else if(column.equals(CLFRAC)   ) {
            // column out of scope
            columnNumber = -2;
        }
        else if(column.equals(DENSITY)  ) {
            // column out of scope
            columnNumber = -2;
        }
        else if(column.equals(MOLARMASS)) {
            // column out of scope
            columnNumber = -2;
        }
        else if(column.equals(HVAP)     ) {
            // column out of scope
            columnNumber = -2;
        }

        // if the column is found the data will be accessed
        // otherwise an exception is thrown.
        if (columnNumber == -1)
            throw new Exception("Could not match the column name.");

        if (columnNumber == -2)
            throw new Exception("The column data " + column +
                        " should not be accessed by method getBackgroundStringValue, try getBackgroundDoubleValue instead.");

        String s = "";
        try{
            // toString accepts any cell type. An unknown item or an out-of-range column is
            // reported and rethrown as EcoDataAccessException.
            s = ((ArrayList)hMap.get(item)).get(columnNumber).toString();
        }
        catch (Exception ex) {
             System.err.println ("\n" +
                                 "The value that should be casted to a\n" +
                                 "Type String does not suit the appropriate properties.\n" +
                                 "Check if the input file for background date containes\n" +
                                 "the correct type of data.\n" +
                                 "@"+ this.getClass() +
                                 ":.getBackgroundDoubleValue()");
             System.err.println("String that causes the error= "+item);
             System.err.println(ex);
             throw new EcoDataAccessException();
        }

        return s;
    } // end getBackgroundStringValue

    
    /**
     * This method returns the six element fraction values of a material
     * using the item name that is to investigate. The order is
     * {C,H,O,Na,Cl,N}.
     *
     * @param category one of the categories in the background file.
     * @param item The key of the item which is the last part of each
     * category-line.
     * @return a double array that contains the six fraction values.
     * @throws Exception if the case of numbers cannot be evaluated.
     */
    public double[] getBackgroundElementalComposition(String category,
                                                   String item) throws Exception {

        item = this.addUnderscoresInString(item);

        double cFrac  = Double.NaN;
        double hFrac  = Double.NaN;
        double oFrac  = Double.NaN;
        double naFrac = Double.NaN;
        double clFrac = Double.NaN;
        double nFrac  = Double.NaN;
        try {
            // One failing lookup aborts the whole call, so a result with NaN entries is never
            // returned.
            cFrac  = this.getBackgroundDoubleValue(category,
                                                   item,
                                                   Background.CFRAC);
            hFrac  = this.getBackgroundDoubleValue(category,
                                                   item,
                                                   Background.HFRAC);
            oFrac  = this.getBackgroundDoubleValue(category,
                                                   item,
                                                   Background.OFRAC);
            naFrac = this.getBackgroundDoubleValue(category,
                                                   item,
                                                   Background.NAFRAC);
            clFrac = this.getBackgroundDoubleValue(category,
                                                   item,
                                                   Background.CLFRAC);
            nFrac  = this.getBackgroundDoubleValue(category,
                                                   item,
                                                   Background.NFRAC);
        } catch (Exception ex){
                System.err.println("\n" +
                                   "The value that should be casted to a\n"+
                                   "Type double does not suit the appropriate properties.\n"+
                                   "Check if the input file for background data containes\n"+
                                   "only the correct types of data.\n"+
                                   "@Background.getBackgroundElementalComposition()");
                throw new EcoDataAccessException();
        }

        // Array order is C, H, O, Na, Cl, N. Index 3 is sodium and index 5 nitrogen, unlike the
        // constant order above, where N comes before Na.
        double[] d = {cFrac, hFrac, oFrac, naFrac, clFrac, nFrac};
        return d;
    } // end getBackgroundElementalComposition

    private static void testAccessToBackgroundValues(Background bg) {
        // !!!  put test here !!!
    }

    /**
     * @return Returns the bgOrganicSolventsProps.
     */
    public Properties getBgOrganicSolventsProps() {
        // Returns the internal Properties object, shared with every caller.
        return bgOrganicSolventsProps;
    }
    
    /**
     * @return Returns the organicSolvents.
     */
    public HashMap getOrganicSolvents() {
        // Returns the internal map of item name to row list; changes by a caller affect all later
        // lookups.
        return organicSolvents;
    }
    
    /* (non-Javadoc)
     * @see zenvirix.model.db.EcoDataAccess#getSerializationFileName(java.lang.String)
     */
    public String getSerializationFileName(String datFilename) {
        // The argument is ignored; organic solvent data always uses this one serialization file.
        return DATA_BACKGROUND_SER;
    }

} // end class Background
