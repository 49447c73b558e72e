/*
 * Builds four fixed tables of ancillary fractions, keyed by names taken from ConstantsManager, for
 * the 'not known', 'pH and cleaning', 'entrainer' and 'combination' cases. The constructor first
 * fills one HashMap per case, then turns each map into a list of two-element [name, fraction]
 * lists. The getters hand out these stored objects directly, so every caller shares them.
 */
package zenvirix.model.db;

import zenvirix.model.ConstantsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Provides the ancillary fractions for the cases 'not known',
 * 'pH and cleaning', 'entrainer' and 'combination', both as HashMap
 * (name to fraction) and as ArrayList of [name, fraction] entries.
 */
public class Ancillaries {
    
    /**
     * Each map holds the same eight keys; in every case the eight fractions add up to 1.0.
     */
    private HashMap notKnownHashMap;
    private HashMap phAndCleaningHashMap;
    private HashMap entrainerHashMap;
    private HashMap combinationHashMap;
    
    /**
     * Built once in the constructor from the maps above, so a later put on a map does not show up
     * in the matching list.
     */
    private ArrayList notKnownArrayList;
    private ArrayList phAndCleaningArrayList;
    private ArrayList entrainerArrayList;
    private ArrayList combinationArrayList;
    
    public Ancillaries() {
        
        // The maps must exist before the conversion below, which reads them; with the order
        // swapped, getArrayListFromHashMap would dereference a null map.
        this.initNotKnown();
        this.initPhAndCleaning();
        this.initEntrainer();
        this.initCombination();        
            
        this.notKnownArrayList      = this.getArrayListFromHashMap(notKnownHashMap);
        this.phAndCleaningArrayList = this.getArrayListFromHashMap(phAndCleaningHashMap);
        this.entrainerArrayList     = this.getArrayListFromHashMap(entrainerHashMap);
        this.combinationArrayList   = this.getArrayListFromHashMap(combinationHashMap);
        
    }
    
    
    /**
     * Sum check: 0.02 + 0.04 + 0.01 + 0.01 + 0.2 + 0.26 + 0.41 + 0.05 = 1.0.
     */
    private void initNotKnown() {
        this.notKnownHashMap = new HashMap();        
        this.notKnownHashMap.put(ConstantsManager.ancillariesAceticAcidName,       new Double(0.02));
        this.notKnownHashMap.put(ConstantsManager.ancillariesAcetoneName,          new Double(0.04));
        this.notKnownHashMap.put(ConstantsManager.ancillariesFormicAcidName,       new Double(0.01));
        this.notKnownHashMap.put(ConstantsManager.ancillariesMethanolName,         new Double(0.01));
        this.notKnownHashMap.put(ConstantsManager.ancillariesSodiumHydroxideName,  new Double(0.2));
        this.notKnownHashMap.put(ConstantsManager.ancillariesCyclohexaneName,       new Double(0.26));
        this.notKnownHashMap.put(ConstantsManager.ancillariesMethylEthylKetoneName, new Double(0.41));
        this.notKnownHashMap.put(ConstantsManager.ancillariesTolueneName,          new Double(0.05));
    }
    
    
    /**
     * Only the acid, acetone, methanol and sodium hydroxide entries are non-zero: 0.06 + 0.14 +
     * 0.02 + 0.02 + 0.76 = 1.0.
     */
    private void initPhAndCleaning() {
        this.phAndCleaningHashMap = new HashMap();        
        this.phAndCleaningHashMap.put(ConstantsManager.ancillariesAceticAcidName,      new Double(0.06));
        this.phAndCleaningHashMap.put(ConstantsManager.ancillariesAcetoneName,         new Double(0.14));
        this.phAndCleaningHashMap.put(ConstantsManager.ancillariesFormicAcidName,      new Double(0.02));
        this.phAndCleaningHashMap.put(ConstantsManager.ancillariesMethanolName,        new Double(0.02));
        this.phAndCleaningHashMap.put(ConstantsManager.ancillariesSodiumHydroxideName, new Double(0.76));
        this.phAndCleaningHashMap.put(ConstantsManager.ancillariesCyclohexaneName,     new Double(0.00));
        this.phAndCleaningHashMap.put(ConstantsManager.ancillariesMethylEthylKetoneName,new Double(0.0));
        this.phAndCleaningHashMap.put(ConstantsManager.ancillariesTolueneName,         new Double(0.0));
    }
    
    
    /**
     * Only cyclohexane, methyl ethyl ketone and toluene are non-zero: 0.37 + 0.57 + 0.06 = 1.0.
     */
    private void initEntrainer() {
        this.entrainerHashMap = new HashMap();        
        this.entrainerHashMap.put(ConstantsManager.ancillariesAceticAcidName,     new Double(0.0));
        this.entrainerHashMap.put(ConstantsManager.ancillariesAcetoneName,        new Double(0.0));
        this.entrainerHashMap.put(ConstantsManager.ancillariesFormicAcidName,     new Double(0.0));
        this.entrainerHashMap.put(ConstantsManager.ancillariesMethanolName,       new Double(0.0));
        this.entrainerHashMap.put(ConstantsManager.ancillariesSodiumHydroxideName,new Double(0.0));
        this.entrainerHashMap.put(ConstantsManager.ancillariesCyclohexaneName,    new Double(0.37));
        this.entrainerHashMap.put(ConstantsManager.ancillariesMethylEthylKetoneName,    new Double(0.57));
        this.entrainerHashMap.put(ConstantsManager.ancillariesTolueneName,        new Double(0.06));
    }
    
    
    /**
     * Each value is the mean of the pH-and-cleaning and entrainer values for the same key, e.g.
     * sodium hydroxide (0.76 + 0.0) / 2 = 0.38 and cyclohexane (0.0 + 0.37) / 2 = 0.185, so the
     * total is again 1.0.
     */
    private void initCombination() {
        this.combinationHashMap = new HashMap();        
        this.combinationHashMap.put(ConstantsManager.ancillariesAceticAcidName,      new Double(0.03));
        this.combinationHashMap.put(ConstantsManager.ancillariesAcetoneName,         new Double(0.07));
        this.combinationHashMap.put(ConstantsManager.ancillariesFormicAcidName,      new Double(0.01));
        this.combinationHashMap.put(ConstantsManager.ancillariesMethanolName,        new Double(0.01));
        this.combinationHashMap.put(ConstantsManager.ancillariesSodiumHydroxideName, new Double(0.38));
        this.combinationHashMap.put(ConstantsManager.ancillariesCyclohexaneName,     new Double(0.185));
        this.combinationHashMap.put(ConstantsManager.ancillariesMethylEthylKetoneName,new Double(0.285));
        this.combinationHashMap.put(ConstantsManager.ancillariesTolueneName,         new Double(0.03));
    }
    
    /**
     * @return Returns the combinationHashMap.
     */
    public HashMap getCombinationAsHashMap() {
        // The map itself is returned, so a caller's put or remove changes what every later caller
        // sees.
        return combinationHashMap;
    }
    
    /**
     * @return Returns the entrainerHashMap.
     */
    public HashMap getEntrainerAsHashMap() {
        return entrainerHashMap;
    }
    
    /**
     * @return Returns the notKnownHashMap.
     */
    public HashMap getNotKnownAsHashMap() {
        return notKnownHashMap;
    }
    
    /**
     * @return Returns the phAndCleaningHashMap.
     */
    public HashMap getPhAndCleaningAsHashMap() {
        return phAndCleaningHashMap;
    }
    
    /**
     * @return Returns the combinationArrayList.
     */
    public ArrayList getCombinationAsArrayList() {
        // The stored list is returned, and its inner [name, fraction] lists are the same objects
        // the other getters return.
        return combinationArrayList;
    }
    
    /**
     * @return Returns the entrainerArrayList.
     */
    public ArrayList getEntrainerAsArrayList() {
        return entrainerArrayList;
    }
    
    /**
     * @return Returns the notKnownArrayList.
     */
    public ArrayList getNotKnownAsArrayList() {
        return notKnownArrayList;
    }
    
    /**
     * @return Returns the phAndCleaningArrayList.
     */
    public ArrayList getPhAndCleaningAsArrayList() {
        return phAndCleaningArrayList;
    }
    
    /**
     * Turns a map into a list with one [key, value] list per map entry; an empty map gives an
     * empty list.
     */
    private ArrayList getArrayListFromHashMap(HashMap hashMap) {
        
        // HashMap iteration order is not the insertion order of the init methods, so callers must
        // not rely on the position of a given name in the result.
        Iterator keyIterator = hashMap.keySet().iterator();
        String key;
        Double value;
        ArrayList entry;
        ArrayList ancillaries = new ArrayList();
        while (keyIterator.hasNext()) {
            // A fresh list per entry keeps the pairs independent of one another.
            entry = new ArrayList();
            // Every key must be a String and every value a Double, or these casts throw
            // ClassCastException.
            key   = (String)keyIterator.next();
            value = (Double)hashMap.get(key);
            entry.add(key);
            entry.add(value);
            ancillaries.add(entry);
        }
        return ancillaries;
    }
}
