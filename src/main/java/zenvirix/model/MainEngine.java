package zenvirix.model;

/**
 * The model engine that every data access class is handed on construction.
 * The data access classes only keep it and give it back through
 * getMainEngine(); they call none of its members.
 */
public class MainEngine {

}
