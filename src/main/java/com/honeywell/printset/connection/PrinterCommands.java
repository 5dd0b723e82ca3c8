/*
 * Collects the string labels used as command names and as packet and data type markers when
 * messages to the printer are built. Each is a case-sensitive literal, so editing a value changes
 * what is sent.
 */
package com.honeywell.printset.connection;

/**
 *  
 * PrinterCommands class defines string constant labels used for formatting messages to printer. 
 */
public class PrinterCommands {

	public static final String PACKET_TAG = "PACKET";

	public static final String SYSTEM_INFO = "SystemInfo";

	public static final String GET_CONFIG = "GetConfig";

	public static final String INSTALL_FILES = "InstallFiles";

	public static final String DELETE_FILES = "DeleteFiles";

	public static final String SET_CONFIG = "SetConfig";

	public static final String SET_CONFIG_MULTIPLE = "SetConfigMultiple";

	/**
	 * The same name appears as the Action attribute in PrinterConstants.GET_CONFIG_SCHEMA_TAG;
	 * they are separate literals, so editing one leaves the other unchanged.
	 */
	public static final String GET_CONFIG_SCHEMA = "GetConfigSchema";

	public static final String SHELL_COMMAND = "ShellCommand";

	public static final String ACK_DATA_TYPE = "ACK_DATA";

	public static final String ACK_PACKET_TYPE = "ACK_PACKET";

	public static final String UPLOAD_FILE = "UploadFile";

	public static final String UPGRADE_RESOURCE = "UpgradeResource";

	public static final String FACTORY_DEFAULT = "FactoryDefault";

	public static final String GET_FILES = "GetFiles";

	public static final String GET_RESOURCE_TYPE = "GetResourceType";

	public static final String PRINT_QUALITY_WIZARD = "PrintQualityWizard";

	public static final String GET_LOCALIZATION = "GetLocalization";

	public static final String SET_LOCALIZATION = "SetLocalization";

	public static final String FACTORY_DEFAULT_LIST = "FactoryDefaultList";

	public static final String HARDWARE_INFO = "HardwareInfo";

	/**
	 * Unlike most names here, the values of DIAG_TEST and LINE_ANALYZER are not upper camel case;
	 * they are sent exactly as written.
	 */
	public static final String DIAG_TEST = "DIAGTEST";

	public static final String EXPORT_OPTION_LIST = "ExportOptionList";

	public static final String EXPORT_OPTION = "ExportOption";

	public static final String LINE_ANALYZER = "Lineanalyzer";

	public static final String TRANSFER_FILE = "TransferFile";

	public static final String RQ_DATA_TYPE = "RQ_DATA";
}
