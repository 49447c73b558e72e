/*
 * Prints a report for each ancillary in the 'combination' case: its fraction, CAS number, molar
 * mass, elemental composition and GWP parameter array, then the default parameter array for
 * density. Background, DefaultData and LciaData are built on one shared MainEngine, and
 * Ancillaries is built without one. The name read from each case entry is the key for every
 * lookup.
 */
import zenvirix.model.MainEngine;
import zenvirix.model.db.Ancillaries;
import zenvirix.model.db.Background;
import zenvirix.model.db.DefaultData;
import zenvirix.model.db.LciaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Looks up the shipped data for each ancillary of the case 'combination'.
 * Run from data/: java -cp ../target/classes ../example/LookupExample.java
 */
public class LookupExample {

    public static void main(String[] args) throws Exception {
        MainEngine engine = new MainEngine();
        Background background = new Background(engine);
        DefaultData defaultData = new DefaultData(engine);
        LciaData lciaData = new LciaData(engine);
        // Ancillaries takes no engine. The tests below use it only for its fixed case lists and
        // maps.
        Ancillaries ancillaries = new Ancillaries();

        System.out.println();
        // Each element is a raw ArrayList whose element 0 is the ancillary name and element 1 its
        // Double fraction. The raw types need the casts below.
        Iterator entries = ancillaries.getCombinationAsArrayList().iterator();
        while (entries.hasNext()) {
            ArrayList entry = (ArrayList) entries.next();
            String name = (String) entry.get(0);
            // The same spaced name keys the organic solvents category in Background and the item
            // in the GWP assessment file.
            System.out.println(name + ": fraction " + entry.get(1)
                + ", CAS " + background.getBackgroundStringValue(Background.organicSolventsCat, name, Background.CASNO)
                + ", molar mass " + background.getBackgroundDoubleValue(Background.organicSolventsCat, name, Background.MOLARMASS)
                + " g/mol, {C,H,O,Na,Cl,N} " + Arrays.toString(background.getBackgroundElementalComposition(Background.organicSolventsCat, name))
                + ", GWP " + lciaData.getLciaParameterArray("bgAssessmentGWP.dat", name));
        }
        // Unlike the loop, this looks up a parameter, not an item. The key is the Background
        // column name.
        System.out.println("Default for Density: " + defaultData.getDefaultParameterArray("bgDefault.dat", Background.DENSITY));
    }
}
