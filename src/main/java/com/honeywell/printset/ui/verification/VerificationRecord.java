/*
 * Carries one barcode's verification result as plain strings: type, time, grade, status, barcode
 * id, decoded text, failure reason, passing threshold and last calibration date. The list screens
 * collect these one barcode at a time and hand the whole list to the detail screen. Values are
 * neither parsed nor checked. The fields are package-private, so classes in this package can read
 * or assign them directly, while other code has only the getters.
 */
package com.honeywell.printset.ui.verification;

import java.io.Serializable;

public class VerificationRecord implements Serializable {

    String verificationType;
    String dateTime;
    String labelGrade;
    String status;
    String barcodeId;
    String decodedText;
    String failureReason;
    String passingGradeThreshold;
    String lastCalibrationDate;

    /**
     * Stores every argument as given, nulls included.
     */
    public VerificationRecord(String verificationType,
                              String dateTime,
                              String labelGrade,
                              String status,
                              String barcodeId,
                              String decodedText,
                              String failureReason,
                              String passingGradeThreshold,
                              String lastCalibrationDate) {
        this.verificationType = verificationType;
        this.dateTime = dateTime;
        this.labelGrade = labelGrade;
        this.status = status;
        this.barcodeId = barcodeId;
        this.decodedText = decodedText;
        this.failureReason = failureReason;
        this.passingGradeThreshold = passingGradeThreshold;
        this.lastCalibrationDate = lastCalibrationDate;
    }

    public String getBarcodeId() {
        return barcodeId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDecodedText() {
        return decodedText;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getLabelGrade() {
        return labelGrade;
    }

    public String getLastCalibrationDate() {
        return lastCalibrationDate;
    }

    public String getPassingGradeThreshold() {
        return passingGradeThreshold;
    }

    public String getStatus() {
        return status;
    }

    public String getVerificationType() {
        return verificationType;
    }
}
