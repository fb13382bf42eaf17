/*
 * Stores one uploaded image as a byte array under a database-generated id. The image is the only
 * value callers set, through setImage, which also reports the change through the inherited
 * changeSupport. getSaveError refuses a save while no bytes are set.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * An uploaded image (a scanned receipt) stored as bytes.
 */
@Entity
@Table(name = "uploadimage")
public class Uploadimage extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The id is null until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "UploadImageID", nullable = false)
    private Long uploadImageID;
    @Basic(optional = false)
    @Lob
    @Column(name = "Image", nullable = false)
    private byte[] image;

    public Uploadimage() {
        create();
    }

    public void setImage(byte[] image) {
        byte[] oldImage = this.image;
        this.image = image;
        changeSupport.firePropertyChange("image", oldImage, image);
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
        // Only ids are compared, never the bytes; two saved rows with the same id are equal, and
        // so are two unsaved ones whose ids are both null.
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
