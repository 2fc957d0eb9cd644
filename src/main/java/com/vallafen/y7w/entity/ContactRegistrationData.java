/*
 * Carries seven text fields entered for office, reference and emergency contacts, and lets them
 * pass between Android components as a Parcelable. Values are fixed at construction, because only
 * getters are offered. Writing to and reading from a Parcel must walk the fields in one shared
 * order, so writeToParcel and the Parcel constructor mirror each other line for line.
 */
package com.vallafen.y7w.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactRegistrationData implements Parcelable {
    private String officeText;
    private String referencesText;
    private String references_numberText;
    private String office_addressText;
    private String emergency_personText;
    private String emergency_numberText;
    private String emergencyContactRelationshipText;


    public ContactRegistrationData(String officeText, String referencesText, String references_numberText, String office_addressText, String emergency_personText, String emergency_numberText, String emergencyContactRelationshipText) {
        this.officeText = officeText;
        this.referencesText = referencesText;
        this.references_numberText = references_numberText;
        this.office_addressText = office_addressText;
        this.emergency_personText = emergency_personText;
        this.emergency_numberText = emergency_numberText;
        this.emergencyContactRelationshipText = emergencyContactRelationshipText;
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. Swapping two lines
     * would silently move one field's value into another, for example the reference number into
     * the office address.
     */
    protected ContactRegistrationData(Parcel in) {
        officeText = in.readString();
        referencesText = in.readString();
        references_numberText = in.readString();
        office_addressText = in.readString();
        emergency_personText = in.readString();
        emergency_numberText = in.readString();
        emergencyContactRelationshipText = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<ContactRegistrationData> CREATOR = new Creator<ContactRegistrationData>() {
        @Override
        public ContactRegistrationData createFromParcel(Parcel in) {
            return new ContactRegistrationData(in);
        }

        @Override
        public ContactRegistrationData[] newArray(int size) {
            return new ContactRegistrationData[size];
        }
    };

    public String getOfficeText() {
        return officeText;
    }

    public String getReferencesText() {
        return referencesText;
    }

    public String getReferences_numberText() {
        return references_numberText;
    }

    public String getOffice_addressText() {
        return office_addressText;
    }

    public String getEmergency_personText() {
        return emergency_personText;
    }

    public String getEmergency_numberText() {
        return emergency_numberText;
    }

    public String getEmergencyContactRelationshipText() {
        return emergencyContactRelationshipText;
    }

    @Override
    public int describeContents() {
        // Zero because nothing but strings, and no file descriptors, goes into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields survive the round trip, since Parcel.writeString accepts null and readString
        // gives it back as null.
        dest.writeString(officeText);
        dest.writeString(referencesText);
        dest.writeString(references_numberText);
        dest.writeString(office_addressText);
        dest.writeString(emergency_personText);
        dest.writeString(emergency_numberText);
        dest.writeString(emergencyContactRelationshipText);
    }
}
