/*
 * Identifies one issue by an integer title id and a string issue id. Jackson fills it from the
 * "title_id" and "issue_id" JSON keys and ignores any other keys. Android parcels carry it field
 * by field, in a fixed order. Two instances are equal when both ids match, so it can serve as a
 * map key. It can also be changed in place through the set methods.
 */
package se.synenia.prenly.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueIdentifier implements Parcelable {
    /**
     * Android uses this to rebuild instances from a parcel, delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<IssueIdentifier> CREATOR = new Parcelable.Creator<IssueIdentifier>() {
        public IssueIdentifier createFromParcel(Parcel parcel) {
            return new IssueIdentifier(parcel);
        }

        public IssueIdentifier[] newArray(int size) {
            return new IssueIdentifier[size];
        }
    };
    @JsonProperty("title_id")
    private int mTitleId = 0;
    @JsonProperty("issue_id")
    private String mIssueId = null;

    public IssueIdentifier() {}

    public IssueIdentifier(int titleId, String issueId) {
        mTitleId = titleId;
        mIssueId = issueId;
    }

    /**
     * Reads the int before the string, mirroring writeToParcel; changing one order without the
     * other would mix up the fields.
     */
    public IssueIdentifier(Parcel parcel) {
        mTitleId = parcel.readInt();
        mIssueId = parcel.readString();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text such as "12a", so
     * callers need a numeric titleId string.
     */
    public IssueIdentifier(String titleId, String issueId) {
        mTitleId = Integer.parseInt(titleId);
        mIssueId = issueId;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IssueIdentifier that = (IssueIdentifier) o;
        // Objects.equals lets two null issue ids compare equal, so (5, null) equals (5, null).
        return mTitleId == that.mTitleId && Objects.equals(mIssueId, that.mIssueId);
    }

    public String getIssueId() {
        return mIssueId;
    }

    public int getTitleId() {
        return mTitleId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares; mutating an instance that is already a hash
        // key moves it to another bucket.
        return Objects.hash(mTitleId, mIssueId);
    }

    public void set(int titleId, String issueId) {
        setTitleId(titleId);
        setIssueId(issueId);
    }

    public void set(IssueIdentifier other) {
        setTitleId(other.getTitleId());
        setIssueId(other.getIssueId());
    }

    /**
     * Goes through setTitleId(String), so a non-numeric title id throws before the issue id is
     * set.
     */
    public void set(String titleId, String issueId) {
        setTitleId(titleId);
        setIssueId(issueId);
    }

    public void setIssueId(String issueId) {
        mIssueId = issueId;
    }

    public void setTitleId(int titleId) {
        mTitleId = titleId;
    }

    public void setTitleId(String titleId) {
        mTitleId = Integer.parseInt(titleId);
    }

    @Override
    public String toString() {
        return "IssueId(" + mTitleId + ", " + mIssueId + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mTitleId);
        parcel.writeString(mIssueId);
    }
}
