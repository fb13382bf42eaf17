package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An uploaded image (a scanned receipt) stored as bytes.
 */
@Entity
@Table(name = "uploadimage")
public class Uploadimage extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "UploadImageID", nullable = false)
    private Long uploadImageID;
    @Basic(optional = false)
    @Lob
    @Column(name = "Image", nullable = false)
    private byte[] image;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    public Uploadimage() {
        create();
    }

    public Long getUploadImageID() {
        return uploadImageID;
    }

    public void setUploadImageID(Long uploadImageID) {
        Long oldUploadImageID = this.uploadImageID;
        this.uploadImageID = uploadImageID;
        changeSupport.firePropertyChange("uploadImageID", oldUploadImageID, uploadImageID);
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        byte[] oldImage = this.image;
        this.image = image;
        changeSupport.firePropertyChange("image", oldImage, image);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (uploadImageID != null ? uploadImageID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Uploadimage)) {
            return false;
        }
        Uploadimage other = (Uploadimage) object;
        if ((this.uploadImageID == null && other.uploadImageID != null) || (this.uploadImageID != null && !this.uploadImageID.equals(other.uploadImageID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Uploadimage[ uploadImageID=" + uploadImageID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return uploadImageID;
    }

    @Override
    public String getSaveError() {
        if (image == null) {
            return msgValueRequired("Image");
        }
        return msgNoError();
    }
}
