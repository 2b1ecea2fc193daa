/*
 * Holds groups of integer attribute resource ids as public static int arrays, one array per group.
 * The class is abstract and declares only these constants, and within each array the ids appear in
 * a fixed order.
 */
package app.ui3;

public abstract class StyleableIds {

    /**
     * Zero-length group that holds no ids, so any index into it is out of bounds.
     */
    public static final int[] emptyStyleableA = new int[]{};
    /**
     * Single-entry group whose only id sits at index 0.
     */
    public static final int[] styleableB = new int[]{16842931};
    public static final int[] styleableC = new int[]{16843071};
    public static final int[] styleableD = new int[]{2130968628, 2130968629, 2130968660, 2130968753, 2130968864, 2130968901};
    public static final int[] emptyStyleableE = new int[]{};
    public static final int[] styleableF = new int[]{16843033, 2130968855, 2130968890, 2130968891};
    public static final int[] styleableG = new int[]{16843074, 2130968887, 2130968888, 2130968889};
    public static final int[] styleableH = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] emptyStyleableI = new int[]{};
    public static final int[] emptyStyleableJ = new int[]{};
    public static final int[] styleableK = new int[]{2130968617};
    public static final int[] styleableL = new int[]{16843015, 2130968640, 2130968647, 2130968648};
    public static final int[] emptyStyleableM = new int[]{};
    /**
     * Starts with the same id as styleableB, so one attribute can belong to more than one group.
     */
    public static final int[] styleableN = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] styleableO = new int[]{16843436, 16843437};
    public static final int[] styleableP = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] emptyStyleableQ = new int[]{};
    public static final int[] emptyStyleableR = new int[]{};
    public static final int[] styleableS = new int[]{16843126, 16843465, 2130968813};
    public static final int[] styleableT = new int[]{2130968814, 2130968817};
    public static final int[] emptyStyleableU = new int[]{};
    /**
     * Shares the id 16843126 with styleableS, where it is the first entry; here it is the second.
     */
    public static final int[] styleableV = new int[]{16842930, 16843126, 16843131, 16843362, 2130968822};
    public static final int[] emptyStyleableW = new int[]{};
    public static final int[] emptyStyleableX = new int[]{};
    public static final int[] styleableY = new int[]{16842752, 16842970, 2130968815, 2130968816, 2130968882};
    public static final int[] styleableZ = new int[]{16842964, 2130968631, 2130968632};
    /**
     * Its first id matches the second entry of styleableP, so indexes into the two arrays differ
     * for that same attribute.
     */
    public static final int[] styleableAttrA = new int[]{16842960, 16842994, 16842995};
}
