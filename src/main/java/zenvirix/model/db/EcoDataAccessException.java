package zenvirix.model.db;

/**
 * This class is used if a String from LCA data cannot be converted without errors
 * to its DataType, e.g. a "#" sign is used in a data file.
 *
 */
public class EcoDataAccessException extends Exception {

}
