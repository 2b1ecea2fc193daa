/*
 * Groups fixed integer arrays for frame, shape, text, colour and layout use; the values in each
 * array are in ascending order.
 */
package ui.styles;

public abstract class StyleAttrs {

    /**
     * frameAttrs and layoutAttrs both start with 16843173, so one value can appear in more than
     * one group.
     */
    public static final
    int[] frameAttrs = {

        16843173,
        16843551,
        16844359,
        2130968618,
        2130968769,
    };

    public static final
    int[] shapeAttrs = {

        2130968740,
        2130968741,
        2130968742,
        2130968743,
        2130968744,
        2130968745,
        2130968746,
        2130968747,
    };

    public static final
    int[] textAttrs = {

        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130968738,
        2130968748,
        2130968749,
        2130968750,
        2130968910,
    };

    public static final
    int[] colorAttrs = {

        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
    };

    public static final
    int[] layoutAttrs = {

        16843173,
        16844052
    };
}
