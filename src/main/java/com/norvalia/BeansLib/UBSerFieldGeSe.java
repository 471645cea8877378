/*
 * Describes one input field of a bill-payment form, filled through the setters; the flags are
 * plain values with no checks on their range or on how they combine.
 */
package com.norvalia.BeansLib;

/**
 * One field of a bill-payment form: id, name, type, length and its primary, amount and mandatory flags.
 */
public class UBSerFieldGeSe {

    private String fieldId;
    private String fieldName;
    private String fieldType;
    /**
     * The int fields start at 0 and mandatory starts at false, so a field whose setters are never
     * called reads as not mandatory.
     */
    private int maxlength;
    /**
     * primaryField is an int, not a boolean, so any value the setter gets is kept as is.
     */
    private int primaryField;
    private int amountField;
    private boolean mandatory;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }

    public int getPrimaryField() {
        return primaryField;
    }

    public void setPrimaryField(int primaryField) {
        this.primaryField = primaryField;
    }

    public void setAmountField(int amountField) {
        this.amountField = amountField;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
