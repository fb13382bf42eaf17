package form.master;

import entity.Usergroup;

import panel.UsergroupPanel;

/**
 * Masters › System › Access Group: the rights of a group's users, granted and revoked in UsergroupPanel and read by LoginInfo at login.
 */
public class UsergroupMaster extends MasterForm {

    public UsergroupMaster() {
        super(Usergroup.class, new UsergroupPanel(), "groupCode", "Code", "groupName", "Name");
        // Only user accounts refer to a group, through user.GroupCode.
        setUsedIn("user.GroupCode");
    }
}
