/*
 * Maps a verification record whose optional elements are strings: the type, grades, status, dates,
 * time and image. It also has a nested SymbolReport barcode and optional id and retry attributes.
 * verificationType is written as a CDATA section because data is true.
 */
package app.config.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@Element(required = false)
public class VerificationInfo {


    @Element(name = "verificationType", data = true, required = false)
    private String verificationType;
    @Element(name = "passingGrade", required = false)
    private String passingGrade;
    @Element(name = "date", required = false)
    private String date;
    @Element(name = "time", required = false)
    private String time;
    @Element(name = "calibrationDate", required = false)
    private String calibrationDate;
    @Element(name = "overallGrade", required = false)
    private String overallGrade;
    @Element(name = "overallStatus", required = false)
    private String overallStatus;
    @Element(name = "image", required = false)
    private String image;
    @Element(name = "barcodes", required = false)
    private String barcodes;
    /**
     * Separate from barcodes, which holds plain text; barcode holds a structured SymbolReport.
     */
    @Element(name = "barcode", required = false)
    private SymbolReport barcode;
    @Attribute(name = "id", required = false)
    private String id;
    @Attribute(name = "retry", required = false)
    private String retry;


}
