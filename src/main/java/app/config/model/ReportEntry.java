/*
 * Pairs a required report element, read as a NameImagePair, with optional id and image attributes.
 * The image attribute has no accessor and neither constructor sets it, so it gets a value only
 * when read from XML.
 */
package app.config.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class ReportEntry {

    @Attribute(name = "id", required = false)
    private String id;

    @Element(name = "report")
    private NameImagePair report;

    @Attribute(name = "image", required = false)
    private String image;

    public ReportEntry(NameImagePair report, String id){
        this.report = report;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public NameImagePair getReport() {
        return report;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReport(NameImagePair report) {
        this.report = report;
    }

    /**
     * Lets the XML reader create an instance before filling it.
     */
    public ReportEntry(){

    }
}
