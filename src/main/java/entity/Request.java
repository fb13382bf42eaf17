/*
 * Holds a purchase request with a database-generated ID, a request number and remarks. Each setter
 * fires a property change with the old and new values. Equality and hashing use the generated ID,
 * while toString and getSaveError rely on the request number.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A purchase request; every PO line (Purchasing.requestID) points to one.
 */
@Entity
@Table(name = "request")
public class Request extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * With IDENTITY the ID is null until the insert, so before that an unsaved request hashes to 0
     * and equals only itself.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RequestID", nullable = false)
    private Long requestID;
    /**
     * The column allows null, but getSaveError rejects a null or empty request number before
     * saving.
     */
    @Column(name = "RequestNo", length = 45)
    private String requestNo;
    @Column(name = "Remarks", length = 255)
    private String remarks;

    /**
     * Runs only the inherited create(), so every field starts null.
     */
    public Request() {
        create();
    }

    public Long getRequestID() {
        return requestID;
    }

    public void setRequestID(Long requestID) {
        Long oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        String oldRequestNo = this.requestNo;
        this.requestNo = requestNo;
        changeSupport.firePropertyChange("requestNo", oldRequestNo, requestNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    @Override
    public int hashCode() {
        // Gives 0 for unsaved requests, which stays consistent with equals because only requests
        // with the same non-null ID are equal.
        return requestID != null ? requestID.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Request)) {
            return false;
        }
        Request other = (Request) object;
        return requestID != null && requestID.equals(other.requestID);
    }

    @Override
    public String toString() {
        // Shows the request number, or an empty string when none has been entered, not the
        // generated ID.
        return requestNo == null ? "" : requestNo;
    }

    @Override
    public Object getPrimarykey() {
        return requestID;
    }

    @Override
    public String getSaveError() {
        // Treats an empty string the same as null, but a string made only of spaces passes this
        // check.
        if (requestNo == null || requestNo.isEmpty()) {
            return msgValueRequired("Request No.");
        }
        return msgNoError();
    }
}
