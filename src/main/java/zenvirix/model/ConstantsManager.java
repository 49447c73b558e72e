package zenvirix.model;

/**
 * Names shared across the model. The ancillary names are the item names
 * of the ancillaries in the data files, written with spaces.
 */
public class ConstantsManager {

    /**
     * Name of the ancillary acetic acid.
     */
    public static final String ancillariesAceticAcidName        = "acetic acid";

    /**
     * Name of the ancillary acetone.
     */
    public static final String ancillariesAcetoneName           = "acetone";

    /**
     * Name of the ancillary formic acid.
     */
    public static final String ancillariesFormicAcidName        = "formic acid";

    /**
     * Name of the ancillary methanol.
     */
    public static final String ancillariesMethanolName          = "methanol";

    /**
     * Name of the ancillary sodium hydroxide.
     */
    public static final String ancillariesSodiumHydroxideName   = "sodium hydroxide";

    /**
     * Name of the ancillary cyclohexane.
     */
    public static final String ancillariesCyclohexaneName       = "cyclohexane";

    /**
     * Name of the ancillary methyl ethyl ketone.
     */
    public static final String ancillariesMethylEthylKetoneName = "methyl ethyl ketone";

    /**
     * Name of the ancillary toluene.
     */
    public static final String ancillariesTolueneName           = "toluene";
}
