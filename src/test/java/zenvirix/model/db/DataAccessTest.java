/*
 * Checks the lookups of Background, DefaultData, LciaData and Ancillaries against the data files
 * in the working directory. Some tests point user.dir at a fresh temporary directory, either to
 * see what the classes load when no .dat files are there or to feed them a hand-written file. Each
 * test builds its own instances on one engine. restoreUserDir resets the property after every
 * test.
 */
package zenvirix.model.db;

import static org.junit.jupiter.api.Assertions.*;

import zenvirix.model.ConstantsManager;
import zenvirix.model.MainEngine;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs in data/ (Surefire's working directory), on the shipped .dat files.
 */
public class DataAccessTest {

    private static final String CAT = Background.organicSolventsCat;
    /**
     * The order matters, because it lines up with the tolueneMedian values in
     * assessmentArrayFromEachFile.
     */
    private static final String[] LCIA_FILES = {"bgAssessmentEI99.dat", "bgAssessmentUBP.dat",
        "bgAssessmentGWP.dat", "bgAssessmentCED.dat", "bgAssessmentCO2.dat"};

    private final MainEngine engine = new MainEngine();
    /**
     * This is captured when the test instance is built, before any test changes the property.
     * Without the reset in restoreUserDir, a redirected user.dir would carry into later tests, and
     * their data classes would read from the temporary directory.
     */
    private final String userDir = System.getProperty("user.dir");

    @TempDir
    Path tmp;

    @AfterEach
    void restoreUserDir() {
        System.setProperty("user.dir", userDir);
    }

    @Test
    void solventNumberTextAndCompositionByNameWithSpaces() throws Exception {
        Background bg = new Background(engine);
        assertEquals(0.805, bg.getBackgroundDoubleValue(CAT, "methyl ethyl ketone", Background.DENSITY));
        assertEquals("78-93-3", bg.getBackgroundStringValue(CAT, "methyl ethyl ketone", Background.CASNO));
        // The array follows the {C,H,O,Na,Cl,N} order printed by LookupExample. Sodium hydroxide
        // therefore has non-zero entries only at H, O and Na, and these sum to 1.
        assertArrayEquals(new double[] {0, 0.0252, 0.4, 0.5748, 0, 0},
            bg.getBackgroundElementalComposition(CAT, "sodium hydroxide"));
    }

    @Test
    void defaultParameterArrayAndLoadedProps() throws Exception {
        DefaultData dd = new DefaultData(engine);
        // The expected array has seven elements: a distribution name, three numbers, a Boolean,
        // and negative and positive infinity.
        assertEquals(Arrays.asList("Normal", 1.0, 0.001, 0.0, Boolean.FALSE,
                Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY),
            dd.getDefaultParameterArray("bgDefault.dat", Background.MOLARMASS));
        // Index 4 is TRUE for C-Fraction, while it is FALSE for molar mass above. The flag differs
        // between parameters.
        assertEquals(Boolean.TRUE, dd.getDefaultParameterArray("bgDefault.dat", Background.CFRAC).get(4));
        assertEquals(0.0, dd.getDefaultData("bgDefault.dat", Background.CFRAC, DefaultData.TRUNCSTART));
        // The default map and the loaded properties have the same keys. The "Hvap" key shows they
        // hold entries beyond the column constants used here.
        assertEquals(dd.getDefaultHashMap().keySet(), dd.getBgDefaultProps().keySet());
        assertTrue(dd.getBgDefaultProps().containsKey("Hvap"));
    }

    @Test
    void assessmentArrayFromEachFile() throws Exception {
        LciaData lcia = new LciaData(engine);
        lcia.adjustColumns(); // reads the EI99 header from the loaded props field
        // Toluene's expected second element for each file, in LCIA_FILES order. The third argument
        // of assertEquals names the file in any failure message.
        double[] tolueneMedian = {0.27, 2400, 1.3, 75, 1.2};
        for (int i = 0; i < LCIA_FILES.length; i++) {
            assertEquals(Arrays.asList("Lognormal", tolueneMedian[i], 1.2, 0.0, Boolean.FALSE,
                    Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY),
                lcia.getLciaParameterArray(LCIA_FILES[i], "toluene"), LCIA_FILES[i]);
        }
    }

    @Test
    void ancillaryCasesHoldTheEightNamesAndSumToOne() {
        Ancillaries anc = new Ancillaries();
        HashSet names = new HashSet(Arrays.asList(ConstantsManager.ancillariesAceticAcidName,
            ConstantsManager.ancillariesAcetoneName, ConstantsManager.ancillariesFormicAcidName,
            ConstantsManager.ancillariesMethanolName, ConstantsManager.ancillariesSodiumHydroxideName,
            ConstantsManager.ancillariesCyclohexaneName, ConstantsManager.ancillariesMethylEthylKetoneName,
            ConstantsManager.ancillariesTolueneName));
        // This guards that the eight constants are distinct, so the keySet comparison below really
        // checks eight names.
        assertEquals(8, names.size());
        // The lists and maps share one index order: 0 not known, 1 pH and cleaning, 2 entrainer, 3
        // combination.
        ArrayList[] lists = {anc.getNotKnownAsArrayList(), anc.getPhAndCleaningAsArrayList(),
            anc.getEntrainerAsArrayList(), anc.getCombinationAsArrayList()};
        HashMap[] maps = {anc.getNotKnownAsHashMap(), anc.getPhAndCleaningAsHashMap(),
            anc.getEntrainerAsHashMap(), anc.getCombinationAsHashMap()};
        for (int i = 0; i < lists.length; i++) {
            // The map is rebuilt from the list entries, so the list and map views of each case
            // must hold the same name-to-fraction pairs.
            HashMap listed = new HashMap();
            double sum = 0;
            for (Iterator it = lists[i].iterator(); it.hasNext();) {
                ArrayList entry = (ArrayList) it.next();
                listed.put(entry.get(0), entry.get(1));
                sum += ((Double) entry.get(1)).doubleValue();
            }
            assertEquals(maps[i], listed);
            assertEquals(names, listed.keySet());
            assertEquals(1.0, sum, 1e-9);
        }
        for (Iterator it = names.iterator(); it.hasNext();) {
            Object name = it.next();
            // Each combination fraction is the mean of the pH/cleaning and entrainer fractions.
            // For example, 0.2 and 0.4 give 0.3.
            double mean = (((Double) maps[1].get(name)).doubleValue() + ((Double) maps[2].get(name)).doubleValue()) / 2;
            assertEquals(mean, ((Double) maps[3].get(name)).doubleValue(), 1e-9);
        }
    }

    @Test
    void missingDatFilesLoadFromTheSerCache() throws Exception {
        Background bg = new Background(engine);
        DefaultData dd = new DefaultData(engine);
        LciaData lcia = new LciaData(engine);
        // These three instances were built in data/ before the switch. The new instances made here
        // find no .dat files in the empty temporary directory, and the test expects them to yield
        // equal data.
        System.setProperty("user.dir", tmp.toString());
        assertEquals(bg.getOrganicSolvents(), new Background(engine).getOrganicSolvents());
        assertEquals(dd.getDefaultHashMap(), new DefaultData(engine).getDefaultHashMap());
        LciaData cached = new LciaData(engine);
        for (int i = 0; i < LCIA_FILES.length; i++) {
            assertEquals(lcia.getLciaParameterArray(LCIA_FILES[i], "acetone"),
                cached.getLciaParameterArray(LCIA_FILES[i], "acetone"));
        }
    }

    @Test
    void headerPlacesColumnsInAnyOrderAndKeepsCellTypes() throws Exception {
        // The header line lists the columns in a custom order and adds an unknown "Extra" column.
        // The item key "x_y" is found under the spaced name "x y".
        Files.writeString(tmp.resolve("bgOrganicSolvents.dat"),
            "headerShort=Density;Extra;H-Fraction;CAS-No.;C-Fraction\nx_y=0.9;note; ;7-8-9;abc\n");
        System.setProperty("user.dir", tmp.toString());
        Background bg = new Background(engine);
        assertEquals(0.9, bg.getBackgroundDoubleValue(CAT, "x y", Background.DENSITY));
        // A blank numeric cell reads as NaN. The text "abc" in the numeric C-Fraction column
        // throws EcoDataAccessException.
        assertTrue(Double.isNaN(bg.getBackgroundDoubleValue(CAT, "x y", Background.HFRAC)));
        assertEquals("7-8-9", bg.getBackgroundStringValue(CAT, "x y", Background.CASNO));
        assertThrows(EcoDataAccessException.class, () -> bg.getBackgroundDoubleValue(CAT, "x y", Background.CFRAC));
    }

    @Test
    void wrongColumnsThrowPlainException() {
        Background bg = new Background(engine);
        // Each call uses an unknown column, or reads a column as the wrong type (text as a number
        // or a number as text).
        Exception[] thrown = {
            assertThrows(Exception.class, () -> bg.getBackgroundDoubleValue(CAT, "acetone", "Colour")),
            assertThrows(Exception.class, () -> bg.getBackgroundStringValue(CAT, "acetone", "Colour")),
            assertThrows(Exception.class, () -> bg.getBackgroundDoubleValue(CAT, "acetone", Background.CASNO)),
            assertThrows(Exception.class, () -> bg.getBackgroundStringValue(CAT, "acetone", Background.DENSITY)),
            assertThrows(Exception.class, () -> new DefaultData(engine).getDefaultData("bgDefault.dat", "Density", "Colour")),
            assertThrows(Exception.class, () -> new LciaData(engine).getLciaData("bgAssessmentGWP.dat", "acetone", "Colour"))};
        for (int i = 0; i < thrown.length; i++) {
            // This checks the exact class, because assertThrows(Exception.class) alone would also
            // accept EcoDataAccessException.
            assertEquals(Exception.class, thrown[i].getClass());
        }
    }

    @Test
    void unknownItemOrAssessmentFileThrowsEcoDataAccessException() {
        Background bg = new Background(engine);
        DefaultData dd = new DefaultData(engine);
        LciaData lcia = new LciaData(engine);
        // An unknown item, default parameter or assessment file raises EcoDataAccessException, not
        // the plain Exception used for bad columns.
        assertThrows(EcoDataAccessException.class, () -> bg.getBackgroundDoubleValue(CAT, "water", Background.DENSITY));
        assertThrows(EcoDataAccessException.class, () -> bg.getBackgroundStringValue(CAT, "water", Background.CASNO));
        assertThrows(EcoDataAccessException.class, () -> dd.getDefaultParameterArray("bgDefault.dat", "Colour"));
        assertThrows(EcoDataAccessException.class, () -> lcia.getLciaParameterArray("bgAssessmentGWP.dat", "water"));
        // The item and column are valid here, so only the unknown file name can cause the failure.
        assertThrows(EcoDataAccessException.class, () -> lcia.getLciaData("bgAssessmentXYZ.dat", "acetone", LciaData.PARAM1));
    }
}
