/*
 * Names the kinds of XML response and gives each a fixed integer code: 0 through 27, plus 100 for
 * unknown. Callers can map a code back to its constant with a linear lookup. toString returns a
 * display label chosen from the code by a switch, not the constant name, and two constants share
 * the same label.
 */
package com.honeywell.printset.connection;

/**
 * xml返回数据的类型
 */
public enum XmlResponseType {

    /**
     * System Infomation
     */
    SYSTEM_INFO(0),

    /**
     * Get Configuration
     */
    GET_CONFIG(1),

    /**
     * Get Group Setting
     */
    GET_CONFIG_GROUP_SETTING(2),

    /**
     * Get All Configuration
     */
    GET_CONFIG_ALL_SETTING(3),

    /**
     * Install Files
     */
    INSTALL_FILES(4),

    /**
     * Delete Files
     */
    DELETE_FILES(5),

    /**
     * Set Configuration
     */
    SET_CONFIG(6),

    /**
     * Set Multiple Configuration
     */
    SET_CONFIG_MULTIPLE(7),

    /**
     * Get Configuration Schema
     */
    GET_CONFIG_SCHEMA(8),

    /**
     * Shell Command
     */
    SHELL_COMMAND(9),

    /**
     * Ack Data
     */
    ACK_DATA(10),

    /**
     * Ack Packet
     */
    ACK_PACKET(11),

    /**
     * Upgrade Resource
     */
    UPGRADE_RESOURCE(12),

    /**
     * Factory Default
     */
    FACTORY_DEFAULT(13),

    /**
     * Get Files
     */
    GET_FILES(14),

    /**
     * Get Resource type
     */
    GET_RESOURCE_TYPE(15),

    /**
     * print QualityWizard
     */
    PRINT_QUALITY_WIZARD(16),

    /**
     * GetLocalization
     */
    GET_LOCALIZATION(17),

    /**
     * SetLocalization
     */
    SET_LOCALIZATION(18),

    /**
     * FactoryDefaultList
     */
    FACTORY_DEFAULT_LIST(19),

    /**
     * hardware info
     */
    HARDWARE_RESPONSE(20),

    /**
     * diagnostic test
     */
    DIAG_TEST(21),

    /**
     * Export Option List
     */
    EXPORT_OPTION_LIST(22),

    /**
     * Export Option
     */
    EXPORT_OPTION(23),

    /**
     * Line analyzer
     */
    LINE_ANALYZER_RESPONSE(24),

    /**
     * Transfer File
     */
    TRANSFER_FILE(25),

    /**
     * Packet
     */
    PACKET(26),

    /**
     * RQ_DATA
     */
    RQ_DATA(27),

    /**
     * Unknown
     */
    UNKNOWN(100);

    /**
     * Every constant's code is distinct, so the lookup below matches at most one constant.
     */
    private int mValue;

    XmlResponseType(int value) {
        mValue = value;
    }

    /**
     * Scans the constants in declaration order and returns the one whose code equals value. A code
     * not in the table, such as 28 or -1, yields null, not UNKNOWN (whose code is 100).
     */
    public static XmlResponseType getXmlResponseTypeByValue(int value) {
        XmlResponseType[] values = values();
        for (XmlResponseType type : values) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns the code passed to the constructor: 12 for UPGRADE_RESOURCE, and
     * getXmlResponseTypeByValue(12) returns that same constant.
     */
    public int getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Starts as null, but each code declared above has a case, so every constant gets a
        // non-null label.
        String response = null;
        switch (mValue) {
            case 0:
                response = "SystemInfo";
                break;
            case 1:
            // GET_CONFIG (1) and GET_CONFIG_ALL_SETTING (3) both print "GetConfig", so the label
            // alone cannot tell them apart or lead back to the constant.
            case 3:
                response = "GetConfig";
                break;
            case 2:
                response = "GroupSetting";
                break;
            case 4:
                response = "InstallFiles";
                break;
            case 5:
                response = "DeleteFiles";
                break;
            case 6:
                response = "SetConfig";
                break;
            case 7:
                response = "SetConfigMultiple";
                break;
            case 8:
                response = "GetConfigSchema";
                break;
            case 9:
                response = "ShellCommand";
                break;
            // The ACK codes, PACKET and RQ_DATA print in upper case with underscores, unlike the
            // camel-case labels of most other codes.
            case 10:
                response = "ACK_DATA";
                break;
            case 11:
                response = "ACK_PACKET";
                break;
            case 12:
                response = "UpgradeResource";
                break;
            case 13:
                response = "FactoryDefault";
                break;
            case 14:
                response = "GetFiles";
                break;
            case 15:
                response = "GetResourceType";
                break;
            case 16:
                response = "PrintQualityWizard";
                break;
            case 17:
                response = "GetLocalization";
                break;
            case 18:
                response = "SetLocalization";
                break;
            case 19:
                response = "FactoryDefaultList";
                break;
            // Some labels differ from the constant name beyond casing: HARDWARE_RESPONSE prints
            // "HardwareInfo", DIAG_TEST prints "DIAGTEST" and LINE_ANALYZER_RESPONSE prints
            // "Lineanalyzer".
            case 20:
                response = "HardwareInfo";
                break;
            case 21:
                response = "DIAGTEST";
                break;
            case 22:
                response = "ExportOptionList";
                break;
            case 23:
                response = "ExportOption";
                break;
            case 24:
                response = "Lineanalyzer";
                break;
            case 25:
                response = "TransferFile";
                break;
            case 26:
                response = "PACKET";
                break;
            case 27:
                response = "RQ_DATA";
                break;
            case 100:
                response = "Unknown";
                break;
        }
        return response;
    }
}
