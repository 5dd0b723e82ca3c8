/*
 * Enumerates numbered error codes, each pairing a command label with a readable cause message. The
 * constants ERR001 to ERR027 are fixed when the class loads, and callers read the two strings
 * through getCommand and getCauses. Codes not tied to one command carry the label NA.
 */
package app.config.model;

public enum ErrorCode {
    ERR001("NA","Invalid XML"),
    ERR002("NA","File not found"),
    ERR003("NA","Out of memory"),
    ERR004("ShellCommand", "Exec command not found"),
    ERR005("Firmware Dependencies", "Could not retrieve firmware dependencies"),
    ERR006("NA","Connection timeout"),
    ERR007("PrintQualityWizard","Print Quality Wizard error"),
    ERR008("SystemInfo","Could not retrieve system info"),
    ERR009("GetConfig","Could not retrieve requested configuration"),
    ERR010("SetConfig","Could not set requested configuration"),
    ERR011("InstallFiles","Unsupported font file"),
    ERR012("InstallFiles","Unsupported image file"),
    ERR013("InstallFiles","Unsupported form file"),
    ERR014("InstallFiles","Unsupported application file"),
    ERR015("InstallFiles","Unsupported script file"),
    ERR016("DeleteFiles","Could not delete resident image"),
    ERR017("DeleteFiles","Could not delete resident form"),
    ERR018("DeleteFiles","Could not delete resident font"),
    ERR019("DeleteFiles","Could not delete application"),
    ERR020("DeleteFiles","Could not delete script"),
    ERR021("UpgradeResources","Upgrade kernel failed"),
    ERR022("UpgradeResources","Upgrade boot loader failed"),
    ERR023("UpgradeResources","Upgrade application failed"),
    ERR024("UpgradeResources","Upgrade failed "),
    ERR025("SetLocalization", "Language not supported"),
    ERR026("AliasFile", "Could not set alias for the file"),
    ERR027("TemplateFile", "Could not generate template file");


    private final String causes;
    private final String command;

    /**
     * The first argument becomes the command and the second becomes the causes text, which is the
     * reverse of the field declaration order. New constants must therefore list the command label
     * first, as ERR004 does with ShellCommand.
     */
    ErrorCode(String command, String causes) {
        this.command = command;
        this.causes = causes;
    }

    public String getCauses() {
        return causes;
    }

    public String getCommand() {
        return command;
    }
}
