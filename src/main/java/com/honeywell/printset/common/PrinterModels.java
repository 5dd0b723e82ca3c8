/*
 * Holds shared integer type codes and printer model name strings as constants, with no methods or
 * state, so other code can compare against one fixed set of values.
 */
package com.honeywell.printset.common;

public final class PrinterModels {

    /**
     * Type codes run from 1 through 7, with no 0; what each code selects is decided by the code
     * that reads it.
     */
    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;


    public final static int TYPE_3 = 3;

    public final static int TYPE_4 = 4;

    public final static int TYPE_5 = 5;

    public final static int TYPE_6 = 6;

    public final static int TYPE_7 = 7;

    /**
     * Each value is the constant name without its MODEL_ prefix, with a hyphen where the name has
     * an underscore: MODEL_PC41E_D holds "PC41E-D".
     */
    public final static String MODEL_PC41E_D = "PC41E-D";
    public final static String MODEL_PC42E_D = "PC42E-D";
    public final static String MODEL_PC42E_T = "PC42E-T";
    public final static String MODEL_PC310T = "PC310T";
    public final static String MODEL_PA45L = "PA45L";
    public final static String MODEL_PA45S = "PA45S";

    /**
     * From here on, each value is exactly the name after MODEL_, with no hyphens.
     */
    public final static String MODEL_PC43="PC43";
    public final static String MODEL_PC45D="PC45D";
    public final static String MODEL_PC45T="PC45T";
    public final static String MODEL_PD43 = "PD43";
    public final static String MODEL_PD45 = "PD45";
    public final static String MODEL_PM23 = "PM23";
    public final static String MODEL_PM42 = "PM42";
    public final static String MODEL_PM43 = "PM43";
    public final static String MODEL_PM45 = "PM45";
    public final static String MODEL_PM45C = "PM45C";
    public final static String MODEL_PM65 = "PM65";
    public final static String MODEL_PR2 = "PR2";
    public final static String MODEL_PR3 = "PR3";
    public final static String MODEL_PX240 = "PX240";
    public final static String MODEL_PX45 = "PX45";
    public final static String MODEL_PX4I = "PX4I";
    public final static String MODEL_PX65 = "PX65";
    public final static String MODEL_PX6I = "PX6I";
    public final static String MODEL_PX940 = "PX940";
    public final static String MODEL_RP2 = "RP2";
    public final static String MODEL_RP4 = "RP4";
    public final static String MODEL_PC23 = "PC23";

}
