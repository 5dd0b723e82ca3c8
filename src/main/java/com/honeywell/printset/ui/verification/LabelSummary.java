/*
 * Holds one label's id, grade, status code and barcode count as a Serializable value. The list
 * screens show a row per instance and treat status 1 as a pass. The barcode count tells them how
 * many barcode records to fetch when the row is tapped. Only grade and status can be changed after
 * construction.
 */
package com.honeywell.printset.ui.verification;

import java.io.Serializable;

public class LabelSummary implements Serializable {

    private int labelId;
    private String grade;
    private int status;
    private int barcodeCount;

    public LabelSummary(int labelId, String grade, int status, int barcodeCount) {
        this.labelId = labelId;
        this.grade = grade;
        this.status = status;
        this.barcodeCount = barcodeCount;
    }

    public int getBarcodeCount() {
        return barcodeCount;
    }

    public String getGrade() {
        return grade;
    }

    public int getLabelId() {
        return labelId;
    }

    public int getStatus() {
        return status;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
