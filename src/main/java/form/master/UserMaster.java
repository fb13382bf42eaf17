package form.master;

import entity.User;

import panel.UserPanel;

/**
 * Masters › System › User Account: each user's password, access group (rights) and site.
 */
public class UserMaster extends MasterForm {

    public UserMaster() {
        super(User.class, new UserPanel(), "userCode", "User ID", "lastName", "Last Name", "firstName", "First Name", "groupCode", "Access Group", "siteCode", "Site");
        // A user code is stored as PreparedBy or UploadedBy, not under a UserCode column.
        setUsedIn("withdrawalsummary.PreparedBy", "receivingsummary.PreparedBy", "document.UploadedBy");
    }
}
